/*
 * Lazily creates one shared thread pool sized from the CPU core count and runs each task on a
 * named, background-priority thread.
 */
package com.ab.task.thread;

import com.ab.util.CpuUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
	/** The executor. */
	public static Executor executor = null;

	/** 线程工厂. */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		/** 线程号. */
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		/* (non-Javadoc)
		 * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
		 */
		public Thread newThread(final Runnable r) {
			// Priority is set inside the new thread because setThreadPriority acts on the calling
			// thread; threads are named AbThread #1, #2 and so on.
			return new Thread(new Runnable() {
				public void run() {
					android.os.Process.setThreadPriority(10);
					r.run();
				}
			}, "AbThread #" + threadNumber.getAndIncrement());
		}
	};

	/** 线程缓冲需要使用的参数. */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

	/**
	 * 获得ThreadPoolExecutor.
	 *
	 * 核心线程池的大小为cpu*5,
	 * 线程池最大线程数cpu*64,
	 * 空闲线程的存活时间cpu*5,
	 * TimeUnit.SECONDS时间单位秒,
	 * BlockingQueue -缓存队列（阻塞队列）BlockingQueue
	 * 池中的线程以优先级10（后台）运行.
	 * @return the executor
	 */
	public static synchronized Executor getExecutor() {

		if (executor == null) {
			int cpuCount = CpuUtils.getCoreCount();
			// With 4 cores this gives 20 core threads, at most 256 threads, and a 20-second idle
			// timeout.
			executor = new ThreadPoolExecutor(cpuCount * 5, cpuCount * 64, cpuCount * 5, TimeUnit.SECONDS, workQueue, threadFactory);
		}
		return executor;
	}
}

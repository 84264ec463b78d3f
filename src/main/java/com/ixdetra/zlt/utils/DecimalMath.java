package com.ixdetra.zlt.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数学运算，包括加、减、乘、除和按小数位数取值。
 */
public class DecimalMath {
	
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/**
	 * 保留两位小数
	 *@param data double类型数据
	 *@return 处理后的数字
	 */
	public static double round(double data){
		return round(data, 2);
	}
	
	/**
	 * 按指定的小数位数进位处理
	 *@param value 需要格式化的数字
	 *@param scale 小数位数
	 *@return 格式化的小数
	 */
	public static double round(double value, int scale){
		// Rounds away from zero, as format() does: round(1.231) gives 1.24 and
		// round(-1.231) gives -1.24.
		return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.UP).doubleValue();
	}
	
	/**
	 * 提供精确的小数位加法运算
	 *@param values 相加的数字
	 *@return 相加后的结果
	 */
	public static double sum(double... values){
		// Null or empty input returns 0.0.
		BigDecimal sum=new BigDecimal(0);
		if(values!=null&&values.length>0){
			for(double v:values){
				// Going through Double.toString keeps the short decimal form, so sum(0.1, 0.2)
				// gives 0.3 instead of 0.30000000000000004.
				sum=sum.add(new BigDecimal(Double.toString(v)));
			}
		}
		return sum.doubleValue();
	}
	
	/**
	 * 提供精确的小数位减法运算
	 *@param v1 被减数
	 *@param v2 减数
	 */
	public static double subtract2(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Same decimal-string conversion: subtract2(1.0, 0.9) gives 0.1.
		return b1.subtract(b2).doubleValue();
	}
	
	/**
	 * 提供精确的小数位乘法运算
	 *@param v1
	 *@param v2
	 */
	public static double multiply2(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Same conversion: multiply2(0.1, 3) gives 0.3.
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * 提供（相对）精确的除法运算.
	 * 当发生除不尽的情况时，保留10位小数，以后的数字四舍五入。
	 *@param v1 被除数
	 *@param v2 除数
	 *@return
	 */
	public static double divide2(double v1,double v2){
		return divide3(v1, v2, 10);
	}
	
	/**
	 * 提供（相对）精确的除法运算.
	 * 当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *@param v1 被除数
	 *@param v2 除数
	 *@param scale 表示需要精确到小数点以后几位
	 *@return
	 */
	public static double divide3(double v1,double v2,int scale){
		if(scale<0){
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Half-up at the given scale: divide3(2, 3, 2) gives 0.67. A zero divisor makes
		// BigDecimal.divide throw ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 返回数字的字符串表达方式
	 *@param value 需要转换的数字
	 *@param maxFractionDigits 最多保留到小数点的位数，如果是整数或者小数位数不足时不做填充，整数位不限
	 *@return 字符串表达式
	 */
	public static String format(double value, int maxFractionDigits){
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(maxFractionDigits);
		// RoundingMode.UP rounds away from zero: format(2.001, 2) gives "2.01", and trailing zeros
		// are dropped.
		format.setRoundingMode(RoundingMode.UP);
		// Grouping is off, so 12345.6 formats as "12345.6" without separators.
		format.setGroupingUsed(false);
		return format.format(value);
	}
	
}

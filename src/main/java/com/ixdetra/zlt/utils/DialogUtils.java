/*
 * Builds and shows dialogs as CustomDialogFragment instances added to the hosting activity's
 * framework fragment manager. The date, message and view helpers each build a content view and end
 * in showPopupDialog, the list helper ends in showDialogWithAnimations, and showDialog and
 * showUncancelablePopup add their own fragment. Every show path commits the add under the one
 * shared dialogTag, which is how dismissDialog later finds the current dialog without being given
 * it. Each show path casts the content view's context to FragmentActivity, so content must be
 * inflated from such an activity. In the view dialog, each of the three buttons appears only when
 * its listener is supplied.
 */
package com.ixdetra.zlt.utils;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ab.view.wheel.AbWheelView;
import com.ab.view.wheel.DateWheels;
import com.ixdetra.zlt.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 对话框工具
 */
public class DialogUtils {

   
	//默认的Fragment Tag
    public static String dialogTag = "dialog";
    
    /**
     * Theme resource id used for popups when no theme is passed; see defaultTheme.
     */
    public static int dialogTheme =android.R.style.Theme_Holo_Light_Dialog;
    
    /**
     * Alternative theme resource id that callers can hand to the overloads taking a theme
     * argument.
     */
    public static int panelTheme = android.R.style.Theme_Light_Panel;
    
    /**
     * Copied from dialogTheme once, when the class is initialised, so assigning dialogTheme later
     * does not change the theme the two-argument popup methods use.
     */
    private static int defaultTheme = dialogTheme;
    
    /**
     * 显示一个日期选择对话框
     * @param dateText TextView组件，内容格式：yyyy-MM-dd，否则则使用当前系统时间
     * @param  isCheckTime  年份范围的类型
     * @return fragment
     */
   public static CustomDialogFragment showDatePickerDialog(TextView dateText,boolean isCheckTime) {
   	// The layout is inflated from the TextView's own context, so that context must also be the
   	// FragmentActivity that showPopupDialog casts it to.
   	View view = LayoutInflater.from(dateText.getContext()).inflate(R.layout.dialog_date_pick_layout, null);
   	initDatePicker(view,dateText,isCheckTime);
   	return DialogUtils.showPopupDialog(view,Gravity.CENTER);
   }
   /**
    * Prefills the three wheels with the date already in dateText, or with today when the text is
    * empty or doesn't parse as yyyy-MM-dd.
    */
   private static void initDatePicker(View view,final TextView dateText,final boolean isCheckTime) {
       Calendar calendar = Calendar.getInstance();
       int year = calendar.get(Calendar.YEAR);
       int month = calendar.get(Calendar.MONTH) + 1;//月是从0开始算的
       int day = calendar.get(Calendar.DAY_OF_MONTH);

       //如果输入框有内容，则在选择框中设置默认值
       String selectStr = dateText.getText().toString().trim();
       if(!com.ab.util.StringUtils.isEmpty(selectStr)){
           // A null result means the text didn't match the pattern, and the current date set above
           // is kept.
           Date date= com.ab.util.DateUtils.parseDate(selectStr, "yyyy-MM-dd");
           if(date != null){
               //date年份需要+1900
               year = date.getYear() + 1900;
               // Date months are 0-based, hence the +1 to match the 1-based month used above.
               month = date.getMonth() + 1;
               day = date.getDate();
           }
       }
       
       AbWheelView wheelvYear=(AbWheelView) view.findViewById(R.id.wheelView1);
       AbWheelView wheelvMonth=(AbWheelView) view.findViewById(R.id.wheelView2);
       AbWheelView wheelvDay=(AbWheelView) view.findViewById(R.id.wheelView3);
       Button okBtn = (Button) view.findViewById(R.id.okBtn);
       Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
       // Picks between two fixed year ranges: year-100 with 200 when isCheckTime is true, the year
       // itself with 100 otherwise, where year is the prefilled year; DateWheels.setup decides how
       // these are read.
       if(isCheckTime){
       	DateWheels.setup(dateText, wheelvYear, wheelvMonth, wheelvDay, okBtn, cancelBtn, year, month, day,year-100,200,false);
       }else{
       	DateWheels.setup(dateText, wheelvYear, wheelvMonth, wheelvDay, okBtn, cancelBtn, year, month, day,year,100,false);
       }
   }
   
   /**
     * 显示一个日期选择对话框
     * @param mContext
     * @param dateText TextView组件，内容格式：yyyy-MM-dd，否则则使用当前系统时间
     * @param  minYearStr  最小年份
     * @param  maxYearStr  最大年份
     * @param  isCheckTime  年份范围的类型
     * @param  isLoop  是否循环滚动
     * @return fragment
     */
    public static CustomDialogFragment showDatePickerDialog(Context mContext, TextView dateText,String minYearStr,String maxYearStr,boolean isCheckTime,boolean  isLoop) {
    	// Unlike the two-argument overload, this one inflates from mContext, which must be a
    	// FragmentActivity for showPopupDialog's cast to succeed.
    	View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_pick_layout, null); 
    	initDatePicker(view,dateText,minYearStr,maxYearStr,isCheckTime,isLoop);
    	return DialogUtils.showPopupDialog(view,Gravity.CENTER);
    }
   /**
    * Same prefill as the other initDatePicker, but the year bounds come from the caller as strings
    * and looping is configurable.
    */
   private static void initDatePicker(View view,final TextView dateText,final String minYearStr,final String maxYearStr,final boolean isCheckTime,final boolean  isLoop) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月是从0开始算的
        int day = calendar.get(Calendar.DAY_OF_MONTH);
     
	     //如果输入框有内容，则在选择框中设置默认值
	     String selectStr = dateText.getText().toString().trim();
	     if(!com.ab.util.StringUtils.isEmpty(selectStr)){
	         Date date= com.ab.util.DateUtils.parseDate(selectStr, "yyyy-MM-dd");
	         if(date != null){
                //date年份需要+1900
                year = date.getYear() + 1900;
                month = date.getMonth() + 1;
                day =date.getDate();
             }
         }
         
         AbWheelView wheelvYear=(AbWheelView) view.findViewById(R.id.wheelView1);
         AbWheelView wheelvMonth=(AbWheelView) view.findViewById(R.id.wheelView2);
         AbWheelView wheelvDay=(AbWheelView) view.findViewById(R.id.wheelView3);
         Button okBtn = (Button) view.findViewById(R.id.okBtn);
         Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
          
         // The string bounds and both flags are passed through untouched, so parsing and
         // validating them is left to DateWheels.setup.
         DateWheels.setup(dateText, wheelvYear, wheelvMonth, wheelvDay, okBtn, cancelBtn, year, month, day,minYearStr,maxYearStr,isCheckTime,isLoop);
    }
    
    /**
     * 显示一个带有一个按钮的消息对话框
     * @param activity
     * @param title
     * @param msg
     * @param leftBtnText
     * @param leftBtnListener
     */
    public static CustomDialogFragment showMessageDialog(Activity activity,String title,String msg,String leftBtnText,
    		final LeftClickListener leftBtnListener){
    	// Nulls for the centre and right texts and listeners leave only the left button visible,
    	// since showViewDialog shows a button only when its listener is non-null.
    	return showMessageDialog(activity,title,msg,leftBtnText,leftBtnListener,null,null,null,null);
    }
    
    /**
     * 显示一个带有两个按钮的消息对话框
     * @param activity
     * @param title
     * @param msg
     */
    public static CustomDialogFragment showMessageDialog(Activity activity,String title,String msg,String leftBtnText,
    		final LeftClickListener leftBtnListener,String centerBtnText,final CenterClickListener centerBtnListener){
    	// Only the right button is left out, by passing null for its text and listener.
    	return showMessageDialog(activity,title,msg,leftBtnText,leftBtnListener,centerBtnText,centerBtnListener,null,null);
    }
    
    /**
     * 显示一个带有三个按钮的消息对话框
     * @param activity
     * @param title
     * @param msg
     */
    public static CustomDialogFragment showMessageDialog(Activity activity,String title,String msg,String leftBtnText,
    		final LeftClickListener leftBtnListener,String centerBtnText,final CenterClickListener centerBtnListener,
    		String rightBtnText,final RightClickListener rightBtnListener){
    
    	//消息内容
    	TextView textView= new TextView(activity);
    	// A 10dp padding on every side is converted to pixels for the current screen density.
    	textView.setPadding((int)com.ab.util.DialogManager.dipToPx(activity, 10.0F), (int)com.ab.util.DialogManager.dipToPx(activity, 10.0F),(int)com.ab.util.DialogManager.dipToPx(activity, 10.0F), (int)com.ab.util.DialogManager.dipToPx(activity, 10.0F));
    	textView.setMinHeight((int)com.ab.util.DialogManager.dipToPx(activity, 60.0F));
    	textView.setTextColor(activity.getResources().getColor(R.color.text_black));
    	textView.setTextSize(13);
    	textView.setText(msg);
    	textView.setLineSpacing(0, 1.3f);
    	textView.setGravity(Gravity.CENTER);
    	// Full width and content height, so the message fills the dialog's content area across and
    	// grows with its text.
    	LinearLayout.LayoutParams contentParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	textView.setLayoutParams(contentParam1);
    	
    	// The message view becomes the content of a view dialog, which adds the title and buttons
    	// around it.
    	return showViewDialog(activity,title,textView,leftBtnText,leftBtnListener,centerBtnText,centerBtnListener,rightBtnText,rightBtnListener);

    }
    
    /**
     * 显示一个ListView对话框
     * @param activity
     * @param title
     * @param list
     * @return
     */
    public static CustomDialogFragment showListDialog(final Activity activity,String title,List<?> list,final ItemSelectListener listener){

        // Item clicks only report the position; the dialog stays open unless the listener
        // dismisses it, for example with dismissDialog.
        View listViewView = LayoutInflater.from(activity).inflate(R.layout.dialog_sample_listview, null); 
        TextView titleTextView = (TextView) listViewView.findViewById(R.id.title);
        ListView listview = (ListView) listViewView.findViewById(R.id.list); 
        titleTextView.setText(title);
        // The raw ArrayAdapter displays each list element through its toString().
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.dialog_list_item_1,list);
        listview.setAdapter(adapter);  
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null){
					listener.onItemClick(position);
				}
			}
		});
      
        // The list dialog slides through custom fragment animations instead of the gravity-based
        // animation used by showPopupDialog.
        return DialogUtils.showDialogWithAnimations(listViewView, R.anim.fragment_top_enter,
                R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
        
    }
    
    /**
     * Receives the clicked row position, which indexes into the list given to showListDialog.
     */
    public interface ItemSelectListener{
    	public void onItemClick(int position);
    }
    
    /**
     * 显示一个View对话框
     * @param activity
     * @param title
     * @param view
     * @return
     */
    public static CustomDialogFragment showViewDialog(Activity activity,String title,View view,String leftBtnText,
    		final LeftClickListener leftBtnListener,String centerBtnText,final CenterClickListener centerClickListener,
    		String rightBtnText,final RightClickListener rightBtnListener){
        
        // The supplied view is placed into the dialog_content container of a shared layout that
        // also holds the title and three button slots.
        View inflaterView = LayoutInflater.from(activity).inflate(R.layout.dialog_sample_view, null); 
        TextView titleTextView = (TextView) inflaterView.findViewById(R.id.title);
        LinearLayout contentLayout = (LinearLayout) inflaterView.findViewById(R.id.dialog_content);
        
        titleTextView.setText(title);
        // A null view gives a dialog with a title and buttons only.
        if(view != null){
        	contentLayout.addView(view);
        }
        
        LinearLayout leftBtnLayout = (LinearLayout)inflaterView.findViewById(R.id.ll_left_btn);
        LinearLayout centerBtnLayout=(LinearLayout)inflaterView.findViewById(R.id.ll_center_btn);
        LinearLayout rightBtnLayout=(LinearLayout)inflaterView.findViewById(R.id.ll_right_btn);
        
        Button leftBtn = (Button) inflaterView.findViewById(R.id.left_btn);//左边按钮
        Button centerBtn = (Button) inflaterView.findViewById(R.id.center_btn);//中间按钮
        Button rightBtn = (Button) inflaterView.findViewById(R.id.right_btn);
        
        // A button's text is applied only when its listener is present, so a text passed with a
        // null listener is ignored.
        if (leftBtnListener != null) {
			leftBtnLayout.setVisibility(View.VISIBLE);
			leftBtn.setText(leftBtnText);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnListener.onClick3(v);
				}
			});
		}

        if (centerClickListener != null) {
			centerBtnLayout.setVisibility(View.VISIBLE);
			centerBtn.setText(centerBtnText);
			centerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					centerClickListener.onClick2(v);
				}
			});
		}
	
        if (rightBtnListener != null) {
			rightBtnLayout.setVisibility(View.VISIBLE);
			rightBtn.setText(rightBtnText);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightBtnListener.onClick4(v);
				}
			});
		}
        // View dialogs are always centred and use defaultTheme.
        return showCenterDialog(inflaterView);
    }
    
    /**
     * 显示一个对话框
     * @param view 对话框内容
     * @return fragment
     */
    public static CustomDialogFragment showDialog(View view) {
    	// The cast fails with ClassCastException if the view was inflated from a context that is
    	// not a FragmentActivity.
    	Context context = view.getContext();
        FragmentActivity activity = (FragmentActivity) context;
        
        // Unlike the popup methods, this uses the full Holo Light theme and passes no gravity.
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(2, android.R.style.Theme_Holo_Light);
        fragment.setContentView(view);
        
        // The framework getFragmentManager is used rather than the support one; dismissDialog
        // looks in the same manager, so the two must stay in step.
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(fragment, dialogTag);
        // commitAllowingStateLoss doesn't throw when called after the activity saved its state,
        // but an add committed then can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }
    
    /**
     * 显示一个居中对话框
     * @param view 对话框内容
     * @return fragment
     */
    public static CustomDialogFragment showCenterDialog(View view) {
        return showPopupDialog(view, Gravity.CENTER);
    }
    
    
    /**
     * 显示一个弹出框
     * @param view 对话框内容
     * @param gravity
     * @return fragment
     */
    public static CustomDialogFragment showPopupDialog(View view,int gravity) {
        // Uses defaultTheme, so the theme fixed at class initialisation applies.
        return showPopupDialog(view,gravity, defaultTheme);
    }
    

    /**
     * 显示一个弹出框
     *
     * @param view 对话框内容
     * @param gravity
     * @param theme
     * @return fragment
     */
    public static CustomDialogFragment showPopupDialog(View view, int gravity, int theme) {

        Context context = view.getContext();
        FragmentActivity activity = (FragmentActivity) context;

        // STYLE_NO_TITLE removes the platform title bar; gravity is handed to the fragment, which
        // decides where the window sits.
        final CustomDialogFragment fragment = CustomDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, theme, gravity);
        fragment.setContentView(view);

        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(fragment, dialogTag);
        fragmentTransaction.commitAllowingStateLoss();

        // Only BOTTOM and TOP get a slide-in animation, started on the content view itself; other
        // gravity values, such as CENTER, show without one.
        if (gravity == Gravity.BOTTOM) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_in_up);
            view.startAnimation(anim);
        }
        if (gravity == Gravity.TOP) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_in_down);
            view.startAnimation(anim);
        }

        return fragment;
    }

    /**
     * 显示一个不能取消的弹出框
     * @param view 对话框内容
     * @param gravity
     * @return fragment
     */
    public static CustomDialogFragment showUncancelablePopup(View view,int gravity) {
        return showUncancelablePopup(view,gravity,defaultTheme);
    }

    /**
     * Same as showPopupDialog except that the fragment is made non-cancelable, so back presses and
     * outside touches don't close it and it must be closed in code, for example with
     * dismissDialog.
     */
    public static CustomDialogFragment showUncancelablePopup(View view, int gravity, int theme) {

        Context context = view.getContext();
        FragmentActivity activity = (FragmentActivity) context;

        final CustomDialogFragment fragment = CustomDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, theme, gravity);
        fragment.setContentView(view);
        // Set before the transaction is committed, so the flag is already in place when the
        // fragment creates its dialog.
        fragment.setCancelable(false);

        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(fragment, dialogTag);
        fragmentTransaction.commitAllowingStateLoss();

        if (gravity == Gravity.BOTTOM) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_in_up);
            view.startAnimation(anim);
        }
        if (gravity == Gravity.TOP) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_in_down);
            view.startAnimation(anim);
        }

        return fragment;
    }

    /**
     * 显示一个带动画的对话框
     * @param view 对话框内容
     * @param enter 进入动画
     * @param exit 退出动画
     * @param popEnter
     * @param popExit
     * @return fragment
     */
    public static CustomDialogFragment showDialogWithAnimations(View view,int enter,
                                                               int exit, int popEnter, int popExit) {
        // Defaults to a centred popup with defaultTheme.
        return showDialogWithAnimations(view,enter,exit, popEnter, popExit, Gravity.CENTER, defaultTheme);
    }
    
    
    /**
     * 显示一个带动画的对话框
     * @param view 对话框内容
     * @param enter 进入动画
     * @param exit 退出动画
     * @param popEnter
     * @param popExit
     * @return fragment
     */
    public static CustomDialogFragment showDialogWithAnimations(View view,int enter,
    		int exit, int popEnter, int popExit, int gravity, int theme) {
    	
    	Context context = view.getContext();
        FragmentActivity activity = (FragmentActivity) context;
        final CustomDialogFragment fragment = CustomDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, theme, gravity);
        fragment.setContentView(view);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        // setCustomAnimations applies only to operations added after it, so it has to come before
        // add.
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        fragmentTransaction.add(fragment, dialogTag);
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 关闭当前显示的对话框
     * @param context
     */
    public static void dismissDialog(Context context) {
        // Any failure while finding or closing the dialog is printed and swallowed, so callers
        // never get an exception from this method.
        try{
	        // Any other kind of context is ignored and nothing is dismissed.
	        if (context instanceof FragmentActivity) {
	            FragmentActivity activity = (FragmentActivity) context;
	            // Only the fragment registered under dialogTag is looked up; a dialog added under
	            // another tag is not found here.
	            Fragment previousFragment = activity.getFragmentManager().findFragmentByTag(dialogTag);
	            if (previousFragment != null) {
	            	// Fragments of type CustomDialogFragment are dismissed directly. Any other fragment under the tag
	            	// is removed through a close transaction.
	            	if(previousFragment instanceof CustomDialogFragment){
	            		CustomDialogFragment fragment = ((CustomDialogFragment)previousFragment);
	            		fragment.dismissAllowingStateLoss();
	            		
	            		// After dismissing, the fragment's content view is handed to
	            		// DialogManager.release.
	            		com.ab.util.DialogManager.release(fragment.getContentView());
	            		
	            	}else{
	            		// A fragment of another type under the same tag is removed with a close
	            		// transition instead.
	            		FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		                fragmentTransaction.remove(previousFragment);
		                fragmentTransaction.commitAllowingStateLoss();
	            	}
	            }
	        }
        }catch (Exception e) {
        	e.printStackTrace();
		}
    }
    
    /**
     * Works only when the view's context is itself the FragmentActivity hosting the dialog.
     */
    public static void dismissDialog(View view) {
		dismissDialog(view.getContext());
	}
    
    /**
     * Each button has its own single-method interface, so showViewDialog can tell from the null
     * listeners which buttons to show.
     */
    public interface LeftClickListener{
    	public void onClick3(View v);
    }
    public interface CenterClickListener{
    	public void onClick2(View v);
    }
    public interface RightClickListener{
    	public void onClick4(View v);
    }
}

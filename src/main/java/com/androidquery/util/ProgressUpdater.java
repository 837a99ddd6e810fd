package com.androidquery.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives whichever of ProgressBar, ProgressDialog, Activity or View was passed. ProgressBar is
 * tested before View because it is a View subclass. Any other type leaves every target null, so
 * all calls do nothing.
 */
public class ProgressUpdater implements Runnable{
	
	private Activity activity;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	private View view;
	
	private int max;
	
	private boolean indeterminate;
	
	private int progress;
	private String message;
	
	public ProgressUpdater(Object progress){
		
		if(progress instanceof ProgressBar){
			progressBar = (ProgressBar) progress;
		}else if(progress instanceof ProgressDialog){
			progressDialog = (ProgressDialog) progress;
		}else if(progress instanceof Activity){
			activity = (Activity) progress;
		}else if(progress instanceof View){
			view = (View) progress;
		}
		
	}
		
	/**
	 * Bars take delta directly, or step by 1 in indeterminate mode. The activity bar is scaled to
	 * 0..9999: with max 200 and progress 50, it gets 10000*50/200 = 2500.
	 */
	public void increment(int delta){
				
		if(progressBar != null){
			progressBar.incrementProgressBy(indeterminate ? 1:delta);
		}
		if(progressDialog != null){
			progressDialog.incrementProgressBy(indeterminate ? 1:delta);
		}
		if(activity != null){
			int p = -1;
			if(indeterminate){
				p = this.progress ++;				
			}else{
				this.progress += delta;
				p = (int) (10000L * this.progress / this.max);
			}
			
			if(p > 9999) p = 9999;
			
			activity.setProgress(p);			
		}
	}
	
	public void reset(){
		if(progressBar != null){
			progressBar.setProgress(0);
			progressBar.setMax(10000);
		}
		if(progressDialog != null){			
			progressDialog.setProgress(0);
			progressDialog.setMax(10000);
		}
		if(activity != null){
			activity.setProgress(0);
		}
		
		indeterminate = false;
		this.progress = 0;
		this.max = 10000;
	}


	
	public void complete(){
		if(progressBar != null){
			progressBar.setProgress(progressBar.getMax());
		}
		if(progressDialog != null){			
			progressDialog.setProgress(progressDialog.getMax());
		}
		if(activity != null){
			activity.setProgress(9999);
		}
	}
	
	
	public void begin(String when){
		
		reset();
		
		
		
		if(progressDialog != null){			
			new com.androidquery.AQuery(progressDialog.getContext()).show(progressDialog);
			
			
		}
		if(activity != null){
			activity.setProgressBarIndeterminateVisibility(true);
			activity.setProgressBarVisibility(true);
		}

		if(progressBar != null){
			progressBar.setTag(1090453505, when);
			progressBar.setVisibility(View.VISIBLE);
		}
	
		if(view != null){
			view.setTag(1090453505, when);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Finishes at once when AQUtility.isUIThread() is true. Otherwise it stores the label and
	 * hands this Runnable to AQUtility.post, and run() finishes with the stored
	 * label.
	 */
	public void postFinish(String when){
		if(AQUtility.isUIThread()){
			finish(when);
		}else{			
			this.message = when;
			AQUtility.post(this);
		}
	}
	
	@Override
	public void run(){
		finish(message);
	}
	
	private void finish(String when){
		
		if(progressDialog != null){
			
			Context context = progressDialog.getContext();
			
			new com.androidquery.AQuery(context).dismiss(progressDialog);
		}
		if(activity != null){
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setProgressBarVisibility(false);
		}
	
		View target = progressBar != null ? progressBar : view;
		
		if(target != null){
			Object tag = target.getTag(1090453505);
			
			// Only a matching label, or no label at all, may clear the tag, so a later begin with
			// a different label keeps the view shown. Only an indeterminate bar is hidden.
			if(tag == null || tag.equals(when)){
				target.setTag(1090453505, null);
				
				if(progressBar != null && progressBar.isIndeterminate()){
					target.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	/**
	 * A total of zero or less switches to indeterminate mode with a max of 10000. This also keeps
	 * the division in increment off zero.
	 */
	public void setMax(int total){
		
		if(total <= 0){
			indeterminate = true;
			total = 10000;
		}
		
		this.max = total;
		
		if(progressBar != null){
			progressBar.setProgress(0);
			progressBar.setMax(total);
		}
		if(progressDialog != null){			
			progressDialog.setProgress(0);
			progressDialog.setMax(total);
		}
	}
	
	private void applyState(Object obj, String when, boolean state){
	
		if(obj == null) return;
		
		if(obj instanceof View){
			View target = (View) obj;
			
			ProgressBar pb = obj instanceof ProgressBar ? (ProgressBar)obj : null;
			
			if(state){
				target.setTag(1090453505, when);
				target.setVisibility(View.VISIBLE);
				
				if(pb != null){
					pb.setProgress(0);
					pb.setMax(100);
				}
				
			}else{
				Object tag = target.getTag(1090453505);
				
				if(tag == null || tag.equals(when)){
					target.setTag(1090453505, null);
					
					if(pb != null && pb.isIndeterminate()){
						target.setVisibility(View.GONE);
					}
				}
			}
			
		}else if(obj instanceof Dialog){
			Dialog dialog = (Dialog) obj;
			
			com.androidquery.AQuery pr = new com.androidquery.AQuery(dialog.getContext());
			
			if(state){
				pr.show(dialog);
			}else{
				pr.dismiss(dialog);
			}
			
			
		}else if(obj instanceof Activity){
			Activity a = (Activity) obj;
			
			a.setProgressBarIndeterminateVisibility(state);
			a.setProgressBarVisibility(state);
			
			if(state){
				a.setProgress(0);
			}
			
		}
		
		
		
	}
	
	
	
}

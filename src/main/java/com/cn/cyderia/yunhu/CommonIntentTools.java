/*
 * Static helpers for bringing the home screen or this app's task to the front, using
 * ActivityManager task lists and PackageManager resolution.
 */
package com.cn.cyderia.yunhu;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class CommonIntentTools {
	
	/**
	 * Only builds the intent for the launcher home screen, adding NEW_TASK so it can be started
	 * from a non-activity context. The caller must start it.
	 */
	public static Intent startHOMEActivity(Context mContext){
		Intent intent = new Intent(Intent.ACTION_MAIN); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	} 
	
	/**
	 * Does nothing when this app already owns the top task. Otherwise it walks the recent tasks
	 * and, for each one whose base intent resolves to this package, either moves the live task to
	 * the front or restarts its base activity.
	 */
	public static void showHistoryIntentActivity(Context context){
		 Log.i("feng", "CommonIntentTools:showHistoryIntentActivity()");  
		    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
		    // 判断当前应用是否位于最上层的任务
		    ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE).get(0);  
		    ComponentName componentName = runningTaskInfo.topActivity;  
		 
		    if (componentName.getPackageName().equals(context.getPackageName())) {  
		        Log.i("feng", "CommonIntentTools:当前项目就是当前的Task"); 
		        
		    } else {  
		        // 遍历最近任务，把当前应用的task找到，并且把它切换到前台  
		        List<ActivityManager.RecentTaskInfo> recentTaskInfos = am.getRecentTasks(Integer.MAX_VALUE,  
		                ActivityManager.RECENT_IGNORE_UNAVAILABLE);  
		                PackageManager pm = context.getPackageManager();  
		      
		        for (int i = 0; i < recentTaskInfos.size(); i++) {  
		            ActivityManager.RecentTaskInfo recentTaskInfo = recentTaskInfos.get(i);  
		            Intent intent = new Intent(recentTaskInfo.baseIntent);  
		            // Because & binds tighter than |, this clears RESET_TASK_IF_NEEDED from the
		            // copied flags and then adds NEW_TASK.
		            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);  
		      
		            // Recent tasks whose base intent no longer resolves are skipped, as are those
		            // belonging to other packages.
		            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);  
		            if (resolveInfo != null) {  
		                ActivityInfo activityInfo = resolveInfo.activityInfo;  
		                if (activityInfo.packageName.equals(context.getPackageName())) {  
		                    // A non-negative id means the task is still running and can be moved
		                    // by id. A negative id means only its record remains, so the else
		                    // branch relaunches it.
		                    if (recentTaskInfo.id >= 0) {  
		                        am.moveTaskToFront(recentTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);  
		                        // The loop keeps going, so every matching recent task of this
		                        // package is acted on, not just the first.
		                        continue;  
		                    } else {  
		                        if (intent == null) {  
		                            continue;  
		                        } else {  
		                            // 任务已不存在时重新启动该任务的基础活动
		                            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY  
		                                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);  
		                            try {  
		                                // Relaunches the base activity flagged as coming from
		                                // history and returning to home. A missing activity is
		                                // logged and the loop moves on.
		                                context.startActivity(intent);  
		                            } catch (ActivityNotFoundException e) {  
		                                Log.w("hzj", "无法从历史任务栈中获取活动");  
		                                continue;  
		                            }  
		                        }  
		                    }  
		                }  
		            }  
		        }  
		    }  
	}
}

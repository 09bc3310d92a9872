/*
 * Full-screen splash screen that decides where to go after a 1.5-second delay. If
 * first_install_app is not "1", it opens the intro. If the device is offline, it shows a dialog.
 * Otherwise a cached token and a newUser flag choose between the personal-data screen, the main
 * screen and login. The same token/newUser decision appears in the delayed task,
 * checkStateAndGoNext and onActivityResult. Every route that starts another screen then finishes
 * this one, so Back does not return to the splash.
 */
package com.bradero.dsd.ui.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.ui.intro.IntroActivity;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.bar.BottomBarManager;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Kept as a field so that onDestroy can cancel the delayed routing posted on this handler.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);//Full screen without statute bar
        // The navigation buttons are hidden now and again inside the delayed task.
        new BottomBarManager().hideNavigationButton(this);
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                new BottomBarManager().hideNavigationButton(LauncherActivity.this);
                SharedPreferencesUtils.getInstance();
                // Missing keys default to "0", so a fresh install goes to the intro, and
                // IntroActivity is what stores "1".
                if("1".equals(SharedPreferencesUtils.get("first_install_app","0"))) {
                    boolean connected = NetUtil.isConnected(LauncherActivity.this);
                    if (!connected) {
                        warningOpenWifi();
                    } else {
                        // Only whether a token exists matters here, not its value. A null token
                        // means login.
                        String token = ACache.get(LauncherActivity.this).getAsString("token");
                        if(token!=null){
                            Object newUser = ACache.get(LauncherActivity.this).getAsObject("newUser");
                            // Only a stored Boolean true counts as a new user. Null, false or any
                            // other stored object goes to the main screen.
                            if(newUser instanceof Boolean && (Boolean) newUser){
                                Intent intent = new Intent(LauncherActivity.this,PersonDataActivity.class);
                                LauncherActivity.this.startActivity(intent);
                            }else{
                                Intent intent = new Intent(LauncherActivity.this,MainActivity.class);
                                LauncherActivity.this.startActivity(intent);
                            }
                            finish();
                        }else{
                            intoNext();
                        }
                    }
                }else{//进入引导页
                    startActivity(new Intent(LauncherActivity.this, IntroActivity.class));
                    finish();
                }
            }
        }, 1500);
    }


    //提示没有网络， 并决定进入哪个页面
    private void warningOpenWifi(){
        // Skips the dialog when the activity is already finishing, because a dialog then has no
        // valid window.
        if(!isFinishing()){
            LauncherActivity launcherActivity = LauncherActivity.this;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .title(R.string.without_network)
                    .titleGravity(GravityEnum.CENTER)
                    .positiveText(R.string.sure)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog routes the same way as the negative button, so
                            // the user is never stuck on the splash.
                            checkStateAndGoNext();
                        }
                    })
                    .onPositive((dialog, which) -> NetUtil.openSetting(launcherActivity))
                    .negativeText(R.string.negative)
                    .onNegative((dialog, which) -> {
                        launcherActivity.checkStateAndGoNext();
                        dialog.dismiss();
                    });

            // show can still fail with BadTokenException if the window is gone. It is caught so
            // the splash does not crash.
            try {
                builder.show();
            }catch (WindowManager.BadTokenException e){
                e.printStackTrace();
            }

        }
    }

    //跳转至某个页面
    private void checkStateAndGoNext() {
        String token = ACache.get(LauncherActivity.this).getAsString("token");
        if((token != null)){
            Object newUser = ACache.get(LauncherActivity.this).getAsObject("newUser");
            if(newUser instanceof Boolean && (Boolean) newUser){
                startActivity(new Intent(LauncherActivity.this,PersonDataActivity.class));
            }else{
                startActivity(new Intent(LauncherActivity.this,MainActivity.class));
            }
            finish();
        }else{
            intoNext();
        }
    }

    //进入登录页面
    private void  intoNext(){
        Intent intent = new Intent(LauncherActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //处理请求码108的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 108 a toast is shown if still offline, but routing continues either way.
        if(requestCode==108){
            boolean connected = NetUtil.isConnected(this);
            if (!connected)
                Toast.makeText(this, "检测到您还没连网", Toast.LENGTH_SHORT).show();
            String token = ACache.get(LauncherActivity.this).getAsString("token");
            if((token != null)){
                Object newUser = ACache.get(LauncherActivity.this).getAsObject("newUser");
                if(newUser instanceof Boolean && (Boolean) newUser){
                    startActivity(new Intent(LauncherActivity.this,PersonDataActivity.class));
                }else{
                    startActivity(new Intent(LauncherActivity.this,MainActivity.class));
                }
                finish();
            }else{
                intoNext();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent is told about resume and pause in matching pairs so that session
        // time is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //离开启动页后不再跳转
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler. If the splash
        // is destroyed within 1500 ms, the delayed routing never starts a screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

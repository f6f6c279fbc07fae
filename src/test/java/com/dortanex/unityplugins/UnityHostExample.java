/*
 * Runs every plug-in once in a fixed order, printing each call and the Unity messages it caused,
 * and writing the drawn screen to a file. step is the shared routine: it runs the main looper so
 * posted work and answers arrive, prints the call's label, and then prints only the messages
 * logged since the previous step. The bar, spinner and text field are drawn into the picture
 * before they are removed, and the store and utility calls come after them.
 */
package com.dortanex.unityplugins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.dortanex.gpanalytics.GPGooglePlayCampaignReceiver;
import com.dortanex.loadingbar.ALoadingBar;
import com.dortanex.unityplugins.utils.AndroidUtils;
import com.dortanex.waitinganimation.AWaitingAnimation;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start example: it does Unity's part and no more. It launches the game's activity with
 * Robolectric as the Android host, calls each plug-in as the game's scripts would, prints what
 * reaches Unity, and saves a picture of the screen as target/unity-host-example.png.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class UnityHostExample {

    /**
     * The number of Unity messages printed so far. The log is never cleared here, so step starts
     * from this index to print each message once.
     */
    private int printed;

    private void step(String call) {
        // Idling first puts answers that were posted to the main thread into the log before it is
        // read.
        ShadowLooper.idleMainLooper();
        System.out.println("> " + call);
        List<String> sent = TestSupport.unityMessages();
        for (String message : sent.subList(printed, sent.size())) {
            System.out.println("    to Unity: " + message);
        }
        printed = sent.size();
    }

    @Test
    public void playTheGame() throws Exception {
        // The "push" extra gives GetExtrasByKey something to read at the end.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GamePointActivity.class)
                .putExtra("push", "{\"room\":7}");
        GamePointActivity activity = Robolectric.buildActivity(GamePointActivity.class, launch).setup().get();
        step("launch: application " + activity.getApplication().getClass().getSimpleName()
                + ", currentActivity " + UnityPlayer.currentActivity.getClass().getSimpleName());

        ALoadingBar.INSTANCE.CreateProgressBar(20, 20, 300, 30, 1.5f);
        ALoadingBar.INSTANCE.UpdateProgressBar(60);
        step("ALoadingBar: CreateProgressBar(20, 20, 300, 30, 1.5), UpdateProgressBar(60)");
        AWaitingAnimation.INSTANCE.WaitingAnimationCreate(1.5f);
        step("AWaitingAnimation: WaitingAnimationCreate(1.5)");

        UEditTextManager.CreateTextField(20, 170, 300, 40, false, 1.5f);
        UEditTextManager.SetText("Player");
        UEditTextManager.SetCursorPos(6);
        UEditTextManager.RequestFocus();
        step("UEditTextManager: CreateTextField, SetText(\"Player\"), SetCursorPos(6), RequestFocus");
        // The key goes through the activity's dispatchKeyEvent, as a hardware key would, and the
        // next step prints what GetText and GetCursorPos then report.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        step("the player types 1; GetText = \"" + UEditTextManager.GetText() + "\", GetCursorPos = "
                + UEditTextManager.GetCursorPos());

        // The picture takes the decor view's size, which follows the landscape 640 by 360 dp
        // screen set in @Config.
        Bitmap screen = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        // The loading bar builds its fill while it is drawn, so the second drawing shows it.
        activity.getWindow().getDecorView().draw(new Canvas(screen));
        activity.getWindow().getDecorView().draw(new Canvas(screen));
        // FileOutputStream does not create folders, so the relative target folder must already
        // exist under the working directory.
        try (OutputStream out = new FileOutputStream("target/unity-host-example.png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        step("screen saved as target/unity-host-example.png");

        UEditTextManager.HideKeyboard();
        step("UEditTextManager: HideKeyboard");
        // Removal comes after the picture, so the saved screen still shows the bar and the
        // spinner.
        ALoadingBar.INSTANCE.RemoveProgressBar();
        AWaitingAnimation.INSTANCE.WaitingAnimationRemove();
        step("RemoveProgressBar, WaitingAnimationRemove");

        // If this call builds the plug-in, it asks for user data and purchase updates, and this
        // step prints those answers.
        AmazonIAPPlugin amazon = AmazonIAPPlugin.instance();
        step("AmazonIAPPlugin.instance()");
        amazon.initiateItemDataRequest(new String[] {"coins_100", "gems_10"});
        step("Amazon: initiateItemDataRequest(coins_100, gems_10)");
        amazon.initiatePurchaseRequest("gems_10");
        step("Amazon: initiatePurchaseRequest(gems_10)");
        amazon.initiateGetUserIdRequest();
        // The service only logs a fulfilment under its own tag, so no Unity message follows this
        // call.
        amazon.notifyFulfillment("receipt-1", "fulfilled");
        step("Amazon: initiateGetUserIdRequest, notifyFulfillment; isSandboxMode = " + amazon.isSandboxMode());

        SamsungIAPPlugin samsung = SamsungIAPPlugin.instance();
        samsung.initiateItemDataRequest("10", 0);
        step("Samsung: initiateItemDataRequest(\"10\", 0)");
        samsung.initiatePurchaseRequest("gems_10");
        step("Samsung: initiatePurchaseRequest(gems_10)");
        samsung.installIapPackage();
        step("Samsung: isValidIapPackage = " + samsung.isValidIapPackage() + ", isInstalledIapPackage = "
                + samsung.isInstalledIapPackage() + "; installIapPackage (no store app here to open it)");

        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=tv"));
        // step also idles, but its label, including both reads, is built before step runs, so this
        // idle is what lets the receiver store the referrer first.
        ShadowLooper.idleMainLooper();
        step("install referrer broadcast; GetInstallationData = \"" + GPGooglePlayCampaignReceiver.GetInstallationData(activity)
                + "\", then \"" + GPGooglePlayCampaignReceiver.GetInstallationData(activity) + "\"");

        // HideNavigationPanel changes the flags only while this static switch is on.
        AndroidUtils.CanHideNavPanel = true;
        AndroidUtils.HideNavigationPanel(activity.getWindow().getDecorView());
        step("AndroidUtils: GetDensityDpi = " + AndroidUtils.GetDensityDpi() + ", GetSystemVersion = "
                + AndroidUtils.GetSystemVersion() + ", GetMANUFACTURE = " + AndroidUtils.GetMANUFACTURE()
                + ", GetMODEL = " + AndroidUtils.GetMODEL() + ", GetExtrasByKey(push) = " + AndroidUtils.GetExtrasByKey("push")
                + ", GetMetaData(game_id) = " + AndroidUtils.GetMetaData("game_id", activity)
                + ", HideNavigationPanel flags = 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
    }
}

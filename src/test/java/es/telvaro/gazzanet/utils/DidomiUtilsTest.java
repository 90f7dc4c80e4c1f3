package es.telvaro.gazzanet.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import io.didomi.sdk.Didomi;

@RunWith(RobolectricTestRunner.class)
public class DidomiUtilsTest {

    @Test
    public void consentNoticeStoresTheChoice() {
        DidomiUtils.init(RuntimeEnvironment.getApplication());
        assertTrue(Didomi.getInstance().shouldConsentBeCollected());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DidomiUtils.showDialog(activity);
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Didomi.getInstance().shouldConsentBeCollected());
    }
}

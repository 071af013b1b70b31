/*
 * Exercises LySdkNative, the entry points that native code calls. It covers toasts, the more-games
 * handler, the exit-game flow, the app info dialog, and the application context and writable path.
 * These calls post their work to the main thread, so the tests call idle() before checking
 * Robolectric shadows or the native calls recorded by NativeLibrary.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirator.framework.LySdk;
import com.brirator.framework.LySdkNative;
import com.brirator.framework.ui.AppInfoDialog;
import com.brirator.nativelib.NativeLibrary;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class LySdkTest extends GameHost {

    @Test
    public void toastShowsTheText() {
        // Called before startGame, and a toast still appears, so showToast works without an
        // activity.
        LySdkNative.showToast("no activity yet");
        idle();
        assertEquals("no activity yet", ShadowToast.getTextOfLatestToast());
        startGame();
        LySdkNative.showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreGamesRunsTheGamesHandler() {
        startGame();
        // With no handler set, isMoreGame is false. Setting a handler makes it true, and
        // openMoreGame then runs that handler exactly once.
        assertFalse(LySdkNative.isMoreGame());
        final int[] opened = {0};
        LySdk.getInstance().setOpenMoreGame(() -> opened[0]++);
        assertTrue(LySdkNative.isMoreGame());
        LySdkNative.openMoreGame();
        idle();
        assertEquals(1, opened[0]);
    }

    @Test
    public void exitGameDefaultDialogReportsThePlayersChoice() {
        startGame();
        assertTrue(LySdkNative.isExitGame());

        // The dialog is opened twice: first the negative button closes it, then the positive
        // button is pressed. Each choice reaches nativeOnExitGame, first as false and then as
        // true.
        LySdkNative.openExitGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏，休息一会？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        LySdkNative.openExitGame();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(Collections.singletonList(false), Collections.singletonList(true)),
                nativeCalls("nativeOnExitGame"));
    }

    @Test
    public void exitGameChoosesCustomHandlerThenDefaultDialogThenPlainYes() {
        startGame();
        final int[] opened = {0};
        LySdk.getInstance().setOpenExitGame(() -> opened[0]++);
        LySdkNative.openExitGame();
        idle();
        assertEquals(1, opened[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The exit flow is chosen in order. A custom handler comes first. Without one, the default
        // dialog is shown unless useDefaultExitGame is "0". In that case no dialog appears and
        // native code is told true at once.
        LySdk.getInstance().setOpenExitGame(null);
        NativeLibrary.put("useDefaultExitGame", "0");
        assertFalse(LySdkNative.isExitGame());
        LySdkNative.openExitGame();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.singletonList(Collections.singletonList(true)), nativeCalls("nativeOnExitGame"));
    }

    @Test
    public void appInfoShowsTheConfigCopiesOnLongPressAndClosesOnConfirm() {
        startGame();
        LySdkNative.showAppInfo();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppInfoDialog);
        // The dialog's views are reached by position: the content view, its first child box, then
        // the column with the message at index 0 and the confirm button at index 1. Reordering the
        // layout would break these casts.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup column = (ViewGroup) box.getChildAt(0);
        TextView message = (TextView) column.getChildAt(0);
        Button confirm = (Button) column.getChildAt(1);
        String text = message.getText().toString();
        // Lines are separated by "\r\n". The values are those of the test configuration, for
        // example AppId 10001 and ChannelId official.
        assertTrue(text, text.startsWith("AppId : 10001\r\nProjectId : 20001\r\nChannelId : official\r\n"));
        assertTrue(text, text.contains("PackageName : com.brirator.framework\r\nAppName : Brirator Game\r\n"
                + "VersionName : 1.0\r\nVersionCode : 1\r\n"));
        assertEquals("确定", confirm.getText().toString());

        message.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the message text trimmed, so the trailing line break is not copied.
        assertEquals(text.trim(), clipboard.getText().toString());

        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void writablePathAndContextAreTheApplications() {
        Context app = RuntimeEnvironment.getApplication();
        // No startGame here: the context and the files directory are the application's even
        // without an activity.
        assertSame(app, LySdkNative.getApplicationContext());
        assertEquals(app.getFilesDir().getAbsolutePath(), LySdkNative.getWritablePath());
    }
}

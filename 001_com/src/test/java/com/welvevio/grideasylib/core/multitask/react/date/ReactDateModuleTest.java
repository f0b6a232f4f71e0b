/*
 * Checks that ReactDateModule's date picker sends the chosen date back to the page as a string. A
 * WorkReport page is opened so the module is found in the React context. Pressing the positive
 * button of the latest DatePickerDialog completes the choice.
 */
package com.welvevio.grideasylib.core.multitask.react.date;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * ReactDateModule: a date picker whose chosen date goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactDateModuleTest {

    @Test
    public void showDatePickerAnswersTheChosenDate() throws Exception {
        ReactPage.open("WorkReport");
        Answer answer = new Answer();
        call("ReactDateModule", "showDatePicker", answer);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is the fifth month, which the answer
        // writes as 05, padded to two digits like the day.
        dialog.updateDate(2024, 4, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is expected only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-05-09", answer.last()[0]);
    }
}

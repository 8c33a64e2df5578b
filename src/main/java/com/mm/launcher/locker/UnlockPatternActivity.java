/*
 * Guest unlock screen that checks typed input against the saved guest password. It opens through
 * startActivityForResult and sets RESULT_OK and finishes only on a match. On a mismatch the input
 * is cleared, a toast is shown and the screen stays open, so backing out returns the activity's
 * default result, RESULT_CANCELED.
 */
package com.mm.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mm.launcher.setting.prefs.SettingsHelper;
import com.mm.mmlauncher.R;

/**
 * 访客解锁: checks the guest password and returns RESULT_OK when it matches. In pattern mode the
 * password is the digits of the cells, 1 to 9, in the order they are touched.
 */
public final class UnlockPatternActivity extends Activity {
    private EditText input;

    /**
     * Title and message are null at every call: the screen shows its own.
     */
    public static void start(Activity activity, int requestCode, String title, String message) {
        // Only the request code is used; the launched intent carries no extras.
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(input);
        if (SettingsHelper.isPatternPassword(this)) {
            // In pattern mode the text field is disabled, so input comes only from the nine
            // buttons. Pressing 1, 5 and then 9 builds "159".
            input.setEnabled(false);
            GridLayout pattern = new GridLayout(this);
            pattern.setColumnCount(3);
            for (int cell = 1; cell <= 9; cell++) {
                Button button = new Button(this);
                button.setText(String.valueOf(cell));
                button.setOnClickListener(v -> input.append(((Button) v).getText()));
                pattern.addView(button);
            }
            layout.addView(pattern);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // If no guest password is saved, getGuestPassword returns null. String.equals(null) is
            // false, so no input can match.
            if (input.getText().toString().equals(SettingsHelper.getGuestPassword(this))) {
                setResult(RESULT_OK);
                finish();
            } else {
                input.setText("");
                Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}

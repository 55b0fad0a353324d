/*
 * Keeps a clear button in step with an EditText. On every text change the button is shown and
 * wired to refocus and empty the field, or it is hidden once the field reads as empty.
 * MainActivity.bindClearButton sets the first state itself and then attaches this watcher.
 */
package com.zaltavan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltavan.util.MiscUtils;

class ButtonVisibilityWatcher implements TextWatcher {
    private final EditText editText;
    private final Button button;

    ButtonVisibilityWatcher(MainActivity mainActivity, EditText editText, Button button) {
        this.editText = editText;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A new click listener replaces the previous one on each change while text remains, so the
        // button always clears this watcher's own field.
        if (!MiscUtils.isTextViewEmpty(this.editText)) {
            this.button.setVisibility(View.VISIBLE);
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.requestFocus();
                    editText.setText("");
                }
            });
            return;
        }
        this.button.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

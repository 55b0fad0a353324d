package com.zaltavan.safekeyboard;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app keyboard for the login fields: the system input method stays closed for the fields that
 * are added, and the keys drawn in the container type into the field that has the focus.
 */
public class SafeKeyboard {

    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Context context;
    private final LinearLayout keyboardContainer;
    private final List<EditText> editTexts = new ArrayList<>();
    private EditText currentEdit;
    private boolean upperCase = false;
    private boolean showing = false;

    /** mainRoot and rootLayout are the screen's layouts; the keys live in keyboardContainer only. */
    public SafeKeyboard(Context context, LinearLayout keyboardContainer, View mainRoot, View rootLayout) {
        this.context = context;
        this.keyboardContainer = keyboardContainer;
        buildKeys();
        keyboardContainer.setVisibility(View.GONE);
    }

    /**
     * The field no longer opens the system input method; gaining the focus shows this keyboard,
     * losing it to a field that is not added hides it.
     */
    public void addEditText(final EditText editText) {
        if (editText == null || editTexts.contains(editText)) {
            return;
        }
        editTexts.add(editText);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    currentEdit = editText;
                    show();
                } else if (currentEdit == editText) {
                    hide();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentEdit = editText;
                show();
            }
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        keyboardContainer.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hide() {
        keyboardContainer.setVisibility(View.GONE);
        showing = false;
    }

    /** Drops the fields and the keys; the keyboard is not used after this. */
    public void release() {
        hide();
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(null);
            editText.setOnClickListener(null);
        }
        editTexts.clear();
        currentEdit = null;
        keyboardContainer.removeAllViews();
    }

    private void buildKeys() {
        keyboardContainer.setOrientation(LinearLayout.VERTICAL);
        keyboardContainer.removeAllViews();
        for (String row : ROWS) {
            LinearLayout rowLayout = newRow();
            for (int i = 0; i < row.length(); i++) {
                final char key = row.charAt(i);
                addKey(rowLayout, String.valueOf(key), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        type(upperCase ? Character.toUpperCase(key) : key);
                    }
                });
            }
            keyboardContainer.addView(rowLayout);
        }
        LinearLayout lastRow = newRow();
        addKey(lastRow, "ABC", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upperCase = !upperCase;
                ((Button) view).setText(upperCase ? "abc" : "ABC");
            }
        });
        addKey(lastRow, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
        addKey(lastRow, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        keyboardContainer.addView(lastRow);
    }

    private LinearLayout newRow() {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);
        return rowLayout;
    }

    private void addKey(LinearLayout rowLayout, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        rowLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void type(char key) {
        if (currentEdit == null) {
            return;
        }
        Editable editable = currentEdit.getText();
        int start = Math.max(currentEdit.getSelectionStart(), 0);
        int end = Math.max(currentEdit.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf(key));
    }

    private void delete() {
        if (currentEdit == null) {
            return;
        }
        Editable editable = currentEdit.getText();
        int start = Math.max(currentEdit.getSelectionStart(), 0);
        int end = Math.max(currentEdit.getSelectionEnd(), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }
}

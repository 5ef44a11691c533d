/*
 * Shows a dialog in the same theme as the phone login form, filled with the question_group layout
 * and with no behaviour beyond inflating it.
 */
package org.cocos2dx.javascript.Mob;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelbs.book1005.R;

public class QuestionDialog extends Dialog {
    private Context context;

    public QuestionDialog(Context context) {
        super(context, R.style.other_telphone_login);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.question_group,null);
        setContentView(v);
    }
}

/*
 * The one-click SDK calls onCreate with the page's container already set. It appends two buttons
 * after the page's own views, in this order. The first opens a QuestionDialog in the container's
 * context, and the second passes control to PhoneLoginMgr.otherPhoneLogin().
 */
package org.cocos2dx.javascript.Mob;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mob.secverify.PageAdapter;

/** 一键登录页的自定义按钮: 遇到问题, 其他手机号登录 */
public class DialogAdapter extends PageAdapter {
    @Override
    public void onCreate() {
        // Declared final so both click listeners can reach its context when they run.
        final LinearLayout container = getContainer();
        Button question = new Button(container.getContext());
        question.setText("遇到问题");
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QuestionDialog(container.getContext()).show();
            }
        });
        Button other = new Button(container.getContext());
        other.setText("其他手机号登录");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginMgr.getInstance().otherPhoneLogin();
            }
        });
        container.addView(question);
        container.addView(other);
    }
}

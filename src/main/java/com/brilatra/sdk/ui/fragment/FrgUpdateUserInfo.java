/*
 * Lets the logged-in user change their nickname. The field is prefilled from AccountManager, and a
 * clear icon shows only while the field has text. The save button runs local checks before
 * NicknamePresenter sends the update. The presenter reports back through onSuccess, which shows a
 * toast and pops back, or onError, which shows the given message. The presenter's listener is set
 * in onCreateView and set to null in onDestroyView.
 */
package com.brilatra.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brilatra.sdk.account.NicknamePresenter;
import com.brilatra.sdk.model.NicknameParam;
import com.brilatra.sdk.contract.NicknameCallbacks;
import com.brilatra.sdk.core.AccountManager;
import com.brilatra.sdk.util.ResourceUtils;
import com.brilatra.sdk.util.ToastUtils;
import com.brilatra.sdk.util.Validator;

public class FrgUpdateUserInfo extends FrgUserCenterTitleBase implements View.OnClickListener, NicknameCallbacks.NicknameUpdateCallback {

    private EditText nickNameEdit;
    private Button saveButton;
    private ImageView clearIcon;
    /**
     * Constructed with this fragment as listener; onCreateView sets it again because onDestroyView
     * nulls it when an earlier view is torn down.
     */
    private NicknamePresenter presenter = new NicknamePresenter(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getLayoutIdIn(activity, "ml_fragment_update_user_info"), null);
        presenter.setListener(this);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View parentView) {
        setupTitleBarWithResKey(parentView, "ml_modify_nickname", true);
        nickNameEdit = (EditText) parentView.findViewById(ResourceUtils.getIdId("edit_nickName"));
        saveButton = (Button) parentView.findViewById(ResourceUtils.getIdId("btn_save"));
        clearIcon = (ImageView) parentView.findViewById(ResourceUtils.getIdId("iv_clearInput"));

        clearIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the prefill below and the clear action, so an
                // empty field always hides the icon.
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Set after the watcher is attached so the clear icon's visibility matches the prefilled
        // nickname.
        nickNameEdit.setText(AccountManager.getCurrentUser().getNickname());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.setListener(null);
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            submitNickName();
        } else if (view == clearIcon) {
            nickNameEdit.setText("");
        }
    }

    private void submitNickName() {
        // Rules apply in order to the trimmed text (blank, inner space, Validator.isValidNickname,
        // emoji), and only the first failing rule shows its toast; e.g. "  ab cd " trims to "ab
        // cd" and stops at the space check.
        String submitNickName = nickNameEdit.getText().toString().trim();
        if (Validator.isBlank(submitNickName)) {
            ToastUtils.showShort("新昵称不能为空!");
        } else if (submitNickName.contains(" ")) {
            ToastUtils.showShort("昵称不可使用空格");
        } else if (!Validator.isValidNickname(submitNickName)) {
            ToastUtils.showShort("昵称字数不可超过12个");
        } else if (Validator.containsEmoji(submitNickName)) {
            ToastUtils.showShort("昵称不能包含emoji表情");
        } else {
            NicknameParam info = new NicknameParam();
            info.setNickname(submitNickName);
            presenter.updateNickname(info);
        }
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("修改成功!");
        // Leaves through the activity's back handling, the same path the title bar's back arrow
        // takes by default.
        activity.onBackPressed();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }
}

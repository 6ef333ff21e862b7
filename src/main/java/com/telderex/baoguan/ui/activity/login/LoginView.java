/*
 * Adds nothing to SendCodeView; it only names the login screen's contract.
 */
package com.telderex.baoguan.ui.activity.login;

import com.telderex.baoguan.presenter.SendCodeView;

public interface LoginView extends SendCodeView {

}

package com.lanratra.android.family.ui.activity;

import com.ixnonix.actvity.UserMainActivity;

/**
 * 主页面：家长和老师登录、手势验证、选孩子或班级之后进入的界面，即首页 UserMainActivity（含发现和我的标签）。
 */
public class ContainerActivity extends UserMainActivity {
}

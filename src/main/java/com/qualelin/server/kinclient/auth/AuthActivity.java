/*
 * Drives the identity-verification form. It collects name, email, gender, supervisor flag,
 * company, staff type and three chip lists (skills, businesses, service scope), validates them and
 * posts them through Volley. onCreate reads an optional AuthStatusInfo extra. initView wires the
 * three RecyclerView adapters and pre-fills the form from that extra, and initData creates the
 * AuthElement that submit fills and saveAuth sends. Company, staff type and list items come back
 * from chooser activities through onActivityResult, keyed by request code, and are merged into
 * mSkillList, mBusinessList and mProjectList, each of which keeps one entry built with type 1 at
 * its end.
 */
package com.qualelin.server.kinclient.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualelin.server.kinclient.auth.adapter.BusinessRecyclerAdapter;
import com.qualelin.server.kinclient.auth.adapter.ProjectRecyclerAdapter;
import com.qualelin.server.kinclient.auth.adapter.SkillRecyclerAdapter;
import com.qualelin.server.kinclient.auth.data.AuthStatusInfo;
import com.qualelin.server.kinclient.auth.data.BusinessInfo;
import com.qualelin.server.kinclient.auth.data.CompanyInfo;
import com.qualelin.server.kinclient.auth.data.SaveAuthInfo;
import com.qualelin.server.kinclient.auth.data.ScopeInfo;
import com.qualelin.server.kinclient.auth.data.SkillInfo;
import com.qualelin.server.kinclient.auth.data.StaffTypeInfo;
import com.qualelin.server.kinclient.auth.download.AuthElement;
import com.qualelin.server.kinclient.auth.views.FlowLayoutManager;
import com.qualelin.server.kinclient.base.BaseSwipBackActivity;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.velbelia.tools.utils.RegExpUtil;
import com.velbelia.tools.utils.ResubmitUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.ToastUtil;
import com.velbelia.tools.views.dialog.BaseConfirmDialog;
import com.velbelia.tools.volley.JsonStringRequest;
import com.velbelia.tools.volley.VolleyErrorHelper;
import com.velbelia.tools.volley.VolleyUtil;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 认证
 */

public class AuthActivity extends BaseSwipBackActivity {

  @BindView(R.id.id_action_bar) View vActionBar;
  @BindView(R.id.tv_action_bar_title) TextView tvActionTitle;
  @BindView(R.id.tv_action_bar_menu) TextView tvActionMenu;
  /**
   * Clickable rows wrapping the checkboxes and pickers; initView disables them all when the audit
   * status locks the form.
   */
  @BindView(R.id.id_company) View v_company;
  @BindView(R.id.id_male) View v_male;
  @BindView(R.id.id_female) View v_female;
  @BindView(R.id.id_yes) View v_yes;
  @BindView(R.id.id_no) View v_no;
  @BindView(R.id.id_type) View v_type;
  @BindView(R.id.et_name) EditText et_name;
  @BindView(R.id.et_email) EditText et_email;
  /**
   * Male/female and yes/no are each kept mutually exclusive by the row click handlers and the
   * pre-fill code, not by a RadioGroup.
   */
  @BindView(R.id.cb_male) CheckBox cb_male;
  @BindView(R.id.cb_female) CheckBox cb_female;
  @BindView(R.id.cb_yes) CheckBox cb_yes;
  @BindView(R.id.cb_no) CheckBox cb_no;
  @BindView(R.id.tv_company) TextView tv_company;
  @BindView(R.id.tv_type) TextView tv_type;
  @BindView(R.id.btn_submit) Button btn_submit;
  @BindView(R.id.id_recycler_skill) RecyclerView recyclerSkill;
  @BindView(R.id.id_recycler_business) RecyclerView recyclerBusiness;
  @BindView(R.id.id_recycler_project) RecyclerView recyclerProject;

  private SkillRecyclerAdapter mSkillAdapter;
  private BusinessRecyclerAdapter mBusinessAdapter;
  private ProjectRecyclerAdapter mProjectAdapter;
  private BaseConfirmDialog mConfirmDialog;
  /**
   * Built in initData and filled by submit; it is also the key passed to cancelPendingRequests in
   * onDestroy.
   */
  private AuthElement mAuthElement;
  /**
   * Status passed in under key_auth_info; null means a first submission, otherwise initView
   * pre-fills from it and its audit status decides whether the form is locked or offers a
   * resubmit.
   */
  private AuthStatusInfo mAuthStatusInfo;
  /**
   * Set either from the status in initView or from the chooser with request code 132; submit
   * requires a non-empty id.
   */
  private CompanyInfo mCompanyInfo; // 公司信息
  private StaffTypeInfo mStaffTypeInfo; // 人员类型

  /**
   * Lists shared with the adapters: chosen entries are built with type 0 and sit before one
   * trailing entry built with type 1, which submit skips and the add methods insert in front of.
   */
  private List<SkillInfo> mSkillList;
  private List<BusinessInfo> mBusinessList;
  private List<ScopeInfo> mProjectList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auth);

    ButterKnife.bind(this);

    // Must be read before initView, which uses it to pre-fill and lock the form.
    mAuthStatusInfo = (AuthStatusInfo) getIntent().getSerializableExtra("key_auth_info");

    initView();
    // Creates mAuthElement; submit writes the parameters into it just before saveAuth sends it.
    initData();
  }

  @OnClick(R.id.img_action_bar_back) public void back() {
    finish();
  }

  /**
   * Shows the status's rejection reasons in the dialog built at the end of initView; the menu is
   * visible only for audit status "3", and with no status the tap does nothing.
   */
  @OnClick(R.id.tv_action_bar_menu) public void refusalCause() {
    if (ResubmitUtil.isRepeatClick()) {
      return;
    }

    if (mAuthStatusInfo != null) {
      mConfirmDialog.setConfirmInfo(mAuthStatusInfo.getReasons());
      mConfirmDialog.show();
    }
  }

  /**
   * The result returns under request code 132, where a change of company can reset all three
   * lists.
   */
  @OnClick(R.id.id_company) public void chooseCompany() {
    if (ResubmitUtil.isRepeatClick()) {
      return;
    }

    Intent intent = new Intent(this, ChooseCompanyActivity.class);
    startActivityForResult(intent, 132);
  }

  /**
   * Clicking a row forces its checkbox on and the partner off, so at most one gender is selected;
   * the yes/no rows below follow the same rule.
   */
  @OnClick(R.id.id_male) public void selectMale() {
    cb_male.setChecked(true);
    cb_female.setChecked(false);
  }

  @OnClick(R.id.id_female) public void selectFemal() {
    cb_male.setChecked(false);
    cb_female.setChecked(true);
  }

  @OnClick(R.id.id_yes) public void selectYes() {
    cb_yes.setChecked(true);
    cb_no.setChecked(false);
  }

  @OnClick(R.id.id_no) public void selectNo() {
    cb_yes.setChecked(false);
    cb_no.setChecked(true);
  }

  /**
   * The chosen staff type returns under request code 133.
   */
  @OnClick(R.id.id_type) public void chooseType() {
    if (ResubmitUtil.isRepeatClick()) {
      return;
    }

    Intent intent = new Intent(this, ChooseStaffTypeActivity.class);
    startActivityForResult(intent, 133);
  }

  /**
   * Validates fields in on-screen order and stops at the first failure with a toast, then turns
   * the lists into ids and scope objects, hands everything to mAuthElement and calls saveAuth.
   */
  @OnClick(R.id.btn_submit) public void submit() {
    if (ResubmitUtil.isRepeatClick()) {
      return;
    }

    String name = et_name.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtil.showToast(this, "请输入姓名");
      return;
    }

    // A company object alone is not enough; its id must be non-empty too.
    if (mCompanyInfo == null || TextUtils.isEmpty(mCompanyInfo.getId())) {
      ToastUtil.showToast(this, "请选择公司");
      return;
    }

    if (!cb_male.isChecked() && !cb_female.isChecked()) {
      ToastUtil.showToast(this, "请选择性别");
      return;
    }

    String email = et_email.getText().toString().trim();
    if (TextUtils.isEmpty(email)) {
      ToastUtil.showToast(this, "请输入邮箱");
      return;
    }

    // The format check runs after the emptiness check so each case gets its own message.
    if (!RegExpUtil.isEmail(email)) {
      ToastUtil.showToast(this, "请输入正确的邮箱");
      return;
    }

    if (!cb_yes.isChecked() && !cb_no.isChecked()) {
      ToastUtil.showToast(this, "请选择是否主管");
      return;
    }

    // Staff type only needs to be present; its value is sent unchanged.
    if (mStaffTypeInfo == null) {
      ToastUtil.showToast(this, "请选择人员类型");
      return;
    }

    // Only type-0 entries are collected, so the trailing type-1 entry is skipped; with no chosen
    // skill the list stays empty and submission stops.
    List<String> skilListId = new ArrayList<>();
    if (mSkillList != null && mSkillList.size() > 0) {
      for (int i = 0; i < mSkillList.size(); i++) {
        SkillInfo info = mSkillList.get(i);
        if (info != null && info.getDateType() == 0) {
          skilListId.add(info.getId());
        }
      }
    }

    if (skilListId.size() == 0) {
      ToastUtil.showToast(this, "请选择技能");
      return;
    }

    // Same filtering for businesses.
    List<String> busListId = new ArrayList<>();
    if (mBusinessList != null && mBusinessList.size() > 0) {
      for (int i = 0; i < mBusinessList.size(); i++) {
        BusinessInfo info = mBusinessList.get(i);
        if (info != null && info.getDateType() == 0) {
          busListId.add(info.getId());
        }
      }
    }

    if (busListId.size() == 0) {
      ToastUtil.showToast(this, "请选择业务");
      return;
    }

    // Scope entries split by level: a level-1 entry adds a project and an empty building group for
    // that project; a level-3 entry adds its id to the group with the same project id, creating
    // the group if none exists. Example: [P1 level 1, B7 level 3 in P2, B8 level 3 in P2] gives
    // projects [P1] and groups [{P1, []}, {P2, [B7, B8]}].
    List<SaveAuthInfo.AuthProjectInfo> projectList = new ArrayList<>();
    List<SaveAuthInfo.AuthBuildingInfo> buildList = new ArrayList<>();

    if (mProjectList != null && mProjectList.size() > 0) {
      for (int i = 0; i < mProjectList.size(); i++) {
        ScopeInfo info = mProjectList.get(i);
        if (info != null && info.getDateType() == 0) {
          if (info.getLevel() == 1) {
            SaveAuthInfo.AuthProjectInfo authProjectInfo = new SaveAuthInfo.AuthProjectInfo();
            authProjectInfo.setProjectId(info.getProjectId());
            authProjectInfo.setProjectName(info.getProjectName());
            authProjectInfo.setProjectCode(info.getProjectCode());
            projectList.add(authProjectInfo);

            SaveAuthInfo.AuthBuildingInfo buildingInfo = new SaveAuthInfo.AuthBuildingInfo();
            buildingInfo.setProjectId(info.getProjectId());
            buildingInfo.setBuildId(new ArrayList<String>());
            buildList.add(buildingInfo);
          } else if (info.getLevel() == 3) {
            // Linear search over the groups built so far; a level-3 entry whose project already
            // has a level-1 entry earlier in the list joins that project's group.
            boolean addNew = true;
            for (int k=0; k<buildList.size(); k++) {
              SaveAuthInfo.AuthBuildingInfo buildingInfo = buildList.get(k);
              if (buildingInfo != null && buildingInfo.getProjectId().equals(info.getProjectId())) {
                addNew = false;
                buildingInfo.getBuildId().add(info.getId());
                break;
              }
            }

            if (addNew) {
              SaveAuthInfo.AuthBuildingInfo buildingInfo = new SaveAuthInfo.AuthBuildingInfo();
              buildingInfo.setProjectId(info.getProjectId());
              buildingInfo.setBuildId(new ArrayList<String>());
              buildingInfo.getBuildId().add(info.getId());
              buildList.add(buildingInfo);
            }
          }
        }
      }
    }

    // Every type-0 entry of level 1 or 3 adds to buildList, so this fails only when no such entry
    // exists; entries of other levels are ignored.
    if (projectList.size() == 0 && buildList.size() == 0) {
      ToastUtil.showToast(this, "请选择服务范围");
      return;
    }

    // The phone comes from the cached user, not the form. Gender maps male to "1" and female to
    // "2", and the "0" branch cannot be reached after the check above; supervisor maps yes to "1"
    // and anything else to "0". The null guards on staff type and company are already met by the
    // validation.
    mAuthElement.setParams(
        name,
        CacheUtil.getUserInfo().getMobilePhone(),
        email,
        cb_male.isChecked() ? "1" : (cb_female.isChecked() ? "2" : "0"),
        cb_yes.isChecked() ? "1" : "0",
        mStaffTypeInfo == null ? "" : mStaffTypeInfo.getVal(),
        mCompanyInfo == null ? "" : mCompanyInfo.getId(),
        busListId,
        skilListId,
        projectList,
        buildList);

    saveAuth();
  }

  /**
   * Sets up the three chip lists and the rejection dialog and, when a status was passed in, copies
   * its values into the form and decides whether editing is allowed.
   */
  private void initView() {
    tvActionTitle.setText("身份认证");
    tvActionMenu.setText("拒绝原因");

    //设置布局管理器
    recyclerSkill.setLayoutManager(new FlowLayoutManager());
    // FlowLayoutManager lays out the chips; the RecyclerView keeps its size when the adapter
    // content changes and takes no part in nested scrolling.
    recyclerSkill.setHasFixedSize(true);
    recyclerSkill.setNestedScrollingEnabled(false);
    mSkillAdapter = new SkillRecyclerAdapter(this);
    recyclerSkill.setAdapter(mSkillAdapter);
    // Adding needs a company because the chooser is given its id; the result returns under request
    // code 134 and is merged by addSkillInfo.
    mSkillAdapter.setAddListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        if (mCompanyInfo == null) {
          ToastUtil.showToast(AuthActivity.this, "请选择公司");
          return;
        }

        Intent intent = new Intent(AuthActivity.this, ChooseSkillActivity.class);
        intent.putExtra("key_company_id", mCompanyInfo.getId());
        startActivityForResult(intent, 134);
      }
    });
    // The tapped view carries its SkillInfo as a tag; List.remove(Object) removes the first equal
    // entry, then the whole list is redrawn.
    mSkillAdapter.setDeleteListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        SkillInfo info = (SkillInfo) v.getTag();
        if (info != null) {
          mSkillList.remove(info);
          mSkillAdapter.notifyDataSetChanged();
        }
      }
    });

    //设置布局管理器
    recyclerBusiness.setLayoutManager(new FlowLayoutManager());
    recyclerBusiness.setHasFixedSize(true);
    recyclerBusiness.setNestedScrollingEnabled(false);
    mBusinessAdapter = new BusinessRecyclerAdapter(this);
    recyclerBusiness.setAdapter(mBusinessAdapter);
    // Same pattern as skills, with request code 135 and addBusinessInfo.
    mBusinessAdapter.setAddListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        if (mCompanyInfo == null) {
          ToastUtil.showToast(AuthActivity.this, "请选择公司");
          return;
        }

        Intent intent = new Intent(AuthActivity.this, ChooseBusinessActivity.class);
        intent.putExtra("key_company_id", mCompanyInfo.getId());
        startActivityForResult(intent, 135);
      }
    });
    mBusinessAdapter.setDeleteListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        BusinessInfo info = (BusinessInfo) v.getTag();
        if (info != null) {
          mBusinessList.remove(info);
          mBusinessAdapter.notifyDataSetChanged();
        }
      }
    });

    //设置布局管理器
    recyclerProject.setLayoutManager(new FlowLayoutManager());
    recyclerProject.setHasFixedSize(true);
    recyclerProject.setNestedScrollingEnabled(false);
    mProjectAdapter = new ProjectRecyclerAdapter(this);
    recyclerProject.setAdapter(mProjectAdapter);
    // Same pattern, with request code 110 and addScopeInfo.
    mProjectAdapter.setAddListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        if (mCompanyInfo == null) {
          ToastUtil.showToast(AuthActivity.this, "请选择公司");
          return;
        }

        Intent intent = new Intent(AuthActivity.this, ChooseProjectActivity.class);
        intent.putExtra("key_company_id", mCompanyInfo.getId());
        startActivityForResult(intent, 110);
      }
    });
    mProjectAdapter.setDeleteListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ResubmitUtil.isRepeatClick()) {
          return;
        }

        ScopeInfo info = (ScopeInfo) v.getTag();
        if (info != null) {
          mProjectList.remove(info);
          mProjectAdapter.notifyDataSetChanged();
        }
      }
    });

    // Each list starts with only the trailing type-1 entry; later edits change these lists and
    // then call notifyDataSetChanged.
    mSkillList = new ArrayList<>();
    mSkillList.add(new SkillInfo(1));
    mSkillAdapter.setList(mSkillList);

    mBusinessList = new ArrayList<>();
    mBusinessList.add(new BusinessInfo(1));
    mBusinessAdapter.setList(mBusinessList);

    mProjectList = new ArrayList<>();
    mProjectList.add(new ScopeInfo(1));
    mProjectAdapter.setList(mProjectList);

    if (mAuthStatusInfo != null) {
      et_name.setText(mAuthStatusInfo.getName());
      et_email.setText(mAuthStatusInfo.getEmail());

      // Company and staff type are rebuilt from the status with type 0, so a resubmission passes
      // validation without reopening the choosers.
      mCompanyInfo = new CompanyInfo(0);
      mCompanyInfo.setId(mAuthStatusInfo.getTenantId());
      mCompanyInfo.setName(mAuthStatusInfo.getCompanyName());
      tv_company.setText(mCompanyInfo.getName());

      // Sex "1" checks male, "2" checks female, and any other value leaves both unchecked, which
      // submit then rejects.
      if ("1".equals(mAuthStatusInfo.getSex())) {
        cb_male.setChecked(true);
        cb_female.setChecked(false);
      } else if ("2".equals(mAuthStatusInfo.getSex())) {
        cb_male.setChecked(false);
        cb_female.setChecked(true);
      } else {
        cb_male.setChecked(false);
        cb_female.setChecked(false);
      }

      // "0" selects no and "1" selects yes; other values leave both unchecked.
      if ("0".equals(mAuthStatusInfo.getIsDirector())) {
        cb_yes.setChecked(false);
        cb_no.setChecked(true);
      } else if ("1".equals(mAuthStatusInfo.getIsDirector())) {
        cb_yes.setChecked(true);
        cb_no.setChecked(false);
      } else {
        cb_yes.setChecked(false);
        cb_no.setChecked(false);
      }

      mStaffTypeInfo = new StaffTypeInfo(0);
      mStaffTypeInfo.setVal(mAuthStatusInfo.getAppUserType());
      mStaffTypeInfo.setName(mAuthStatusInfo.getAppUserTypeStr());
      tv_type.setText(mStaffTypeInfo.getName());

      // Walking backwards and inserting at index 0 keeps the server order ahead of the trailing
      // entry: for [A, B], B goes in first, then A, giving [A, B, trailing].
      List<AuthStatusInfo.SkillInfo> skillInfoVos = mAuthStatusInfo.getSkillInfoVos();
      if (skillInfoVos != null && skillInfoVos.size() > 0) {
        for (int i=skillInfoVos.size()-1; i>=0; i--) {
          AuthStatusInfo.SkillInfo info = skillInfoVos.get(i);
          if (info != null) {
            SkillInfo skillInfo = new SkillInfo(0);
            skillInfo.setId(info.getId());
            skillInfo.setSkillsCode(info.getSkillsCode());
            skillInfo.setSkillsName(info.getSkillsName());
            mSkillList.add(0, skillInfo);
          }
        }

        mSkillAdapter.notifyDataSetChanged();
      }

      List<AuthStatusInfo.BusinessInfo> bussInfoVos = mAuthStatusInfo.getBussInfoVos();
      if (bussInfoVos != null && bussInfoVos.size() > 0) {
        for (int i=bussInfoVos.size()-1; i>=0; i--) {
          AuthStatusInfo.BusinessInfo info = bussInfoVos.get(i);
          if (info != null) {
            BusinessInfo businessInfo = new BusinessInfo(0);
            businessInfo.setId(info.getId());
            businessInfo.setBusName(info.getBusName());
            businessInfo.setBusCode(info.getBusCode());
            mBusinessList.add(0, businessInfo);
          }
        }

        mBusinessAdapter.notifyDataSetChanged();
      }

      // A scope without a building id becomes a level-1 project entry. One with a building id
      // becomes a level-3 entry keyed by that id and shown as the project, block and building
      // names joined, with null names as empty strings. The level decides how submit and
      // addScopeInfo treat it.
      List<AuthStatusInfo.ScopeInfo> ssbVos = mAuthStatusInfo.getSsbVos();
      if (ssbVos != null && ssbVos.size() > 0) {
        for (int i=ssbVos.size()-1; i>=0; i--) {
          AuthStatusInfo.ScopeInfo info = ssbVos.get(i);
          if (info != null) {
            ScopeInfo scopeInfo = new ScopeInfo(0);
            scopeInfo.setProjectId(info.getProjectId());
            scopeInfo.setProjectName(info.getProjectName());

            if (TextUtils.isEmpty(info.getBuildId())) {
              scopeInfo.setLevel(1);
            } else {
              scopeInfo.setLevel(3);
              scopeInfo.setId(info.getBuildId());
              scopeInfo.setName(info.getBuildName());
              scopeInfo.setProjectName(String.format("%s%s%s",
                  info.getProjectName() == null ? "" : info.getProjectName(),
                  info.getBlockName() == null ? "" : info.getBlockName(),
                  info.getBuildName() == null ? "" : info.getBuildName()));
            }

            mProjectList.add(0, scopeInfo);
          }
        }

        mProjectAdapter.notifyDataSetChanged();
      }

      // Statuses "4", "2" and "0" disable every input and the submit button; the button reads 审核中
      // for "4" and 审核通过 for the other two. Detaching the listeners from all three adapters stops
      // add and delete taps from reaching the handlers above.
      if ("4".equals(mAuthStatusInfo.getAuditStatus()) || "2".equals(mAuthStatusInfo.getAuditStatus())
              || "0".equals(mAuthStatusInfo.getAuditStatus())) {
        et_name.setEnabled(false);
        et_email.setEnabled(false);
        v_company.setEnabled(false);
        v_male.setEnabled(false);
        v_female.setEnabled(false);
        v_yes.setEnabled(false);
        v_no.setEnabled(false);
        v_type.setEnabled(false);
        btn_submit.setEnabled(false);
        btn_submit.setText("4".equals(mAuthStatusInfo.getAuditStatus()) ? "审核中" : "审核通过");

        mSkillAdapter.setAddListener(null);
        mSkillAdapter.setDeleteListener(null);
        mBusinessAdapter.setAddListener(null);
        mBusinessAdapter.setDeleteListener(null);
        mProjectAdapter.setAddListener(null);
        mProjectAdapter.setDeleteListener(null);
      }

      // "3" shows the rejection-reason menu and relabels submit as 重新提交; every other status hides
      // the menu.
      if ("3".equals(mAuthStatusInfo.getAuditStatus())) {
        VisibleUtil.visible(tvActionMenu);
        btn_submit.setText("重新提交");
      } else {
        VisibleUtil.gone(tvActionMenu);
      }
    } else {
      // With no status, gender is pre-selected from the cached user's sex using the same "1"/"2"
      // mapping.
      if ("1".equals(CacheUtil.getUserInfo().getSex())) {
        cb_male.setChecked(true);
        cb_female.setChecked(false);
      } else if ("2".equals(CacheUtil.getUserInfo().getSex())) {
        cb_male.setChecked(false);
        cb_female.setChecked(true);
      } else {
        cb_male.setChecked(false);
        cb_female.setChecked(false);
      }
    }

    // Built last with empty text; refusalCause sets the reasons before showing it.
    mConfirmDialog = new BaseConfirmDialog(this);
    mConfirmDialog.setConfirmTitle("拒绝原因");
    mConfirmDialog.setConfirmInfo("");
    mConfirmDialog.setInfoGravity(Gravity.CENTER);
    mConfirmDialog.setSingleButton("确认");
    mConfirmDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
      @Override
      public void onBaseConfirmClick(boolean remember) {

      }
    });
  }

  private void initData() {
    mAuthElement = new AuthElement();
  }

  /**
   * Shows a loading dialog and queues one request built from mAuthElement. On success it toasts,
   * returns RESULT_OK to the caller and closes. On failure it hides the dialog and passes the
   * error to VolleyErrorHelper, leaving the form open for another try.
   */
  private void saveAuth() {
    showLoadingDialog();
    JsonStringRequest request = new JsonStringRequest(mAuthElement,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                dissmissLoadingDialog();
                ToastUtil.showToast(AuthActivity.this,
                    "提交认证成功，请等待审核");
                setResult(Activity.RESULT_OK);
                finish();
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, AuthActivity.this);
              }
            });
    VolleyUtil.getInstance().addToRequestQueue(request);
  }

  /**
   * Merges chooser results: each existing type-0 entry whose id equals a non-empty incoming id is
   * removed, and k-- re-checks the element that slid into that index. All incoming entries are
   * then inserted just before the trailing entry. Example: [A, B, trailing] plus [B, C] gives [A,
   * B, C, trailing]. The index size()-1 requires the list to be non-empty.
   */
  private void addSkillInfo(List<SkillInfo> list) {
    if (mSkillList != null && list != null && list.size() > 0) {
      for (int i=0; i<list.size(); i++) {
        SkillInfo infoAdd = list.get(i);
        if (infoAdd != null) {
          for (int k=0; k<mSkillList.size(); k++) {
            SkillInfo info = mSkillList.get(k);
            if (info != null && info.getDateType() == 0) {
              if (!TextUtils.isEmpty(infoAdd.getId()) && infoAdd.getId().equals(info.getId())) {
                mSkillList.remove(k);
                k--;
              }
            }
          }
        }
      }

      mSkillList.addAll(mSkillList.size()-1, list);
      mSkillAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Same merge as addSkillInfo, for businesses.
   */
  private void addBusinessInfo(List<BusinessInfo> list) {
    if (mBusinessList != null && list != null && list.size() > 0) {
      for (int i=0; i<list.size(); i++) {
        BusinessInfo infoAdd = list.get(i);
        if (infoAdd != null) {
          for (int k=0; k<mBusinessList.size(); k++) {
            BusinessInfo info = mBusinessList.get(k);
            if (info != null && info.getDateType() == 0) {
              if (!TextUtils.isEmpty(infoAdd.getId()) && infoAdd.getId().equals(info.getId())) {
                mBusinessList.remove(k);
                k--;
              }
            }
          }
        }
      }

      mBusinessList.addAll(mBusinessList.size()-1, list);
      mBusinessAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Merges scope results by level. An incoming level-1 project removes every existing entry of
   * that project, building entries included. An incoming level-3 building removes its project's
   * level-1 entry and any level-3 entry with the same building id. Example: [P1, B5 of P1,
   * trailing] plus [B6 of P1] gives [B5, B6, trailing]; adding P1 to that gives [P1, trailing].
   */
  private void addScopeInfo(List<ScopeInfo> list) {
    if (mProjectList != null && list != null && list.size() > 0) {
      for (int i=0; i<list.size(); i++) {
        ScopeInfo infoAdd = list.get(i);
        if (infoAdd != null) {
          for (int k=0; k<mProjectList.size(); k++) {
            ScopeInfo info = mProjectList.get(k);
            if (info != null && info.getDateType() == 0) {
              if (infoAdd.getLevel() == 1
                  && infoAdd.getProjectId().equals(info.getProjectId())) {
                mProjectList.remove(k);
                k--;
              } else if (infoAdd.getLevel() == 3) {
                if (info.getLevel() == 1
                    && infoAdd.getProjectId().equals(info.getProjectId())) {
                  mProjectList.remove(k);
                  k--;
                } else if (info.getLevel() == 3
                    && infoAdd.getId().equals(info.getId())) {
                  mProjectList.remove(k);
                  k--;
                }
              }
            }
          }
        }
      }

      mProjectList.addAll(mProjectList.size()-1, list);
      mProjectAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Handles chooser results by request code; each case acts only on RESULT_OK with data, so a
   * cancelled chooser leaves the form unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 132:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            CompanyInfo companyInfo = (CompanyInfo) data.getSerializableExtra("key_company_info");
            if (companyInfo != null) {
              // Switching to a different company resets all three lists, since their entries were
              // chosen with the old company's id; a first choice or re-picking the same company
              // keeps them.
              if (mCompanyInfo != null && !TextUtils.isEmpty(mCompanyInfo.getId())) {
                if (!mCompanyInfo.getId().equals(companyInfo.getId())) {
                  mSkillList = new ArrayList<>();
                  mSkillList.add(new SkillInfo(1));
                  mSkillAdapter.setList(mSkillList);

                  mBusinessList = new ArrayList<>();
                  mBusinessList.add(new BusinessInfo(1));
                  mBusinessAdapter.setList(mBusinessList);

                  mProjectList = new ArrayList<>();
                  mProjectList.add(new ScopeInfo(1));
                  mProjectAdapter.setList(mProjectList);
                }
              }

              mCompanyInfo = companyInfo;
              tv_company.setText(mCompanyInfo.getName());
            }
          }
        }
        break;

      case 133:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            // Assigned before the null check, so a missing extra clears the earlier staff type and
            // submit will ask for it again.
            mStaffTypeInfo =
                (StaffTypeInfo) data.getSerializableExtra("key_staff_type_info");

            if (mStaffTypeInfo != null) {
              tv_type.setText(mStaffTypeInfo.getName());
            }
          }
        }
        break;

      case 134:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            List<SkillInfo> list = (List<SkillInfo>) data.getSerializableExtra("key_skill_info");
            if (list != null && list.size() > 0) {
              addSkillInfo(list);
            }
          }
        }
        break;

      case 135:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            List<BusinessInfo> list = (List<BusinessInfo>) data.getSerializableExtra("key_business_info");
            if (list != null && list.size() > 0) {
              addBusinessInfo(list);
            }
          }
        }
        break;

      case 110:
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            List<ScopeInfo> list = (List<ScopeInfo>) data.getSerializableExtra("key_project_info");
            if (list != null && list.size() > 0) {
              addScopeInfo(list);
            }
          }
        }
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Asks the queue to cancel pending requests keyed by mAuthElement, the same object the
    // saveAuth request is built from.
    VolleyUtil.getInstance().cancelPendingRequests(mAuthElement);
  }
}

/*
 * Drives a manual test screen for the SDK. onCreate binds the phone, password and
 * verification-code fields, then attaches a click listener to each button; each listener gathers
 * its inputs, mostly fixed sample ids, and calls one ApiAction method with an IRequestListener
 * that shows the outcome as a long toast. The listeners share two pieces of activity state:
 * isLogin, set by the login and logout callbacks and checked before most requests, and
 * private_key, taken from the login token and used to decrypt license strings. Many success
 * handlers read results back from the DataPool singleton instead of the callback payload. That
 * makes the order of clicks matter: log in, fetch user info, fetch lists or set the current
 * community, then use the buttons that read those caches.
 */
package com.ml.server.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.Data.RoleType;
import com.ml.server.sdk.Data.SmsType;
import com.ml.server.sdk.api.ApiAction;
import com.ml.server.sdk.api.ApiInterface;
import com.ml.server.sdk.entity.AuthorizeServiceEntity;
import com.ml.server.sdk.entity.BuildingEntity;
import com.ml.server.sdk.entity.CityEntity;
import com.ml.server.sdk.entity.CommunityBeOverdueEntity;
import com.ml.server.sdk.entity.CommunityBeOverdueInfoEntity;
import com.ml.server.sdk.entity.CommunityEntity;
import com.ml.server.sdk.entity.CommunityServiceEntity;
import com.ml.server.sdk.entity.CommunityStructureEntity;
import com.ml.server.sdk.entity.ItemDataEntity;
import com.ml.server.sdk.entity.ItemTypeEntity;
import com.ml.server.sdk.entity.LicenseEntity;
import com.ml.server.sdk.entity.NoticeEntity;
import com.ml.server.sdk.entity.PushEntity;
import com.ml.server.sdk.entity.RoomEntity;
import com.ml.server.sdk.entity.ServiceAbnormalDataEntity;
import com.ml.server.sdk.entity.ServiceDataEntity;
import com.ml.server.sdk.entity.ServiceEntity;
import com.ml.server.sdk.entity.ServiceItemEntity;
import com.ml.server.sdk.entity.UserInfoEntity;
import com.ml.server.sdk.entity.UserServiceEntity;
import com.ml.server.sdk.entity.UserTokenEntity;
import com.ml.server.sdk.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Plain Activity whose only lifecycle hook is onCreate. All behaviour lives in anonymous listeners
 * that reach this instance through TestActivity.this, so every toast and every write to isLogin or
 * private_key goes to the activity that registered the listener.
 */
public class TestActivity extends Activity{

    /**
     * Kept only in this activity. It becomes true after a successful login or a failed logout, and
     * false after a failed login or a successful logout. It is never read from DataPool or the
     * server, so a newly created instance of this activity starts with false no matter what
     * DataPool still holds.
     */
    private boolean isLogin = false;//是否已经登录
    /**
     * The phone text has several uses: the account and nickname at registration, the login name,
     * the SMS target, the account in password recovery, and the user name in the overdue query
     * when not logged in. It is trimmed every time it is read.
     */
    private EditText mTvPhone;
    /**
     * Holds the login or registration password. In the recovery flow it holds the new password
     * instead, so the same field means different things depending on which button is pressed.
     */
    private EditText mTvPassword;
    /**
     * Register and password recovery both stop with a hint when this field is blank after
     * trimming. No other button reads it.
     */
    private EditText mTvVerifyCode;
    /**
     * Starts as an empty string and is replaced with UserTokenEntity.getPrivate_key() on each
     * successful login. Logout leaves it unchanged. Every license decryption in the service
     * handlers passes it as the key, so decryption always uses whatever the most recent login
     * returned.
     */
    private String  private_key = "";//私钥，已经登录的时候获取到私钥
	/**
	 * Returns the current Unix time in whole seconds as a decimal string. Integer division
	 * truncates the milliseconds, so 1487303948999 ms becomes "1487303948". If anything in the
	 * body throws, it falls back to an empty string. Callers use it as the time of uploaded
	 * service data and as the end of item-data query windows.
	 */
	public static String dateToStamp() {
		try {
			// Dividing by 1000 produces the seconds-based stamps that stampToDate multiplies back
			// by 1000, so the two helpers round-trip apart from the lost milliseconds.
			long  ts = System.currentTimeMillis()/1000;
			
			String res = String.valueOf(ts);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Turns a seconds-based Unix stamp string into yyyy-MM-dd HH:mm:ss in the device's default
	 * time zone. The notice list uses it to render notice times. A null, blank or non-numeric s
	 * makes the Long parse throw; the exception is caught, printed and turned into an empty
	 * string, so the caller's line simply ends after the dash.
	 */
	public static String stampToDate(String s) {
		try {
			// A new formatter is built on every call, so no SimpleDateFormat instance is shared
			// between callers; the class is not thread-safe. No time zone is set, so the device
			// default applies.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Parses s as a signed decimal long. Surrounding spaces or a decimal point raise
			// NumberFormatException, which the catch below absorbs.
			long lt = new Long(s);
			// Date expects milliseconds, so the seconds value is scaled by 1000. For example,
			// "1487303948" becomes 1487303948000 ms before formatting.
			Date date = new Date(lt*1000);
			String res = simpleDateFormat.format(date);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    /**
     * Only wires the screen: it sets the layout, caches the three input fields and registers the
     * button listeners. No request is sent until a button is clicked. Each listener reads the
     * input fields again at click time, so text edited after onCreate is picked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call. Without it every lookup
        // returns null and the first setOnClickListener throws NullPointerException.
        setContentView(R.layout.activity_test);

        // The casts assume these ids are EditText views in activity_test. A different widget type
        // would throw ClassCastException here, before any listener is registered.
        mTvPhone = (EditText)findViewById(R.id.tv_phone);
        mTvPassword = (EditText)findViewById(R.id.tv_password);
        mTvVerifyCode = (EditText)findViewById(R.id.tv_verify_code);
        //获取短信验证码(sms_type,pwdPhone)
        Button btn_register_sms_code_back = (Button)findViewById(R.id.btn_get_sms_code);
        // Requests a registration code for the trimmed phone text using SmsType.REGISTER. There is
        // no blank or login check here, so an empty phone is sent as is, and any rejection comes
        // back as the failure message toast.
        btn_register_sms_code_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	//注册验证码 sms_type=register
                SmsType sms_type = SmsType.REGISTER;
                String pwdPhone = mTvPhone.getText().toString().trim();
                // The success payload is ignored. The user must type the received code into the
                // verification field before pressing the register button.
                ApiAction.actionGetSmsCode(sms_type,pwdPhone,new ApiInterface.IRequestListener<Object>() {
                    @Override
                    public void onFailure(String strMsg) {
                        // Server or transport errors arrive as a message string and are shown
                        // unchanged. The same pattern repeats in most handlers below.
                        ViewUtil.LongToast(TestActivity.this,strMsg);
                    }
                    @Override
                    public void onSuccess(Object strResponse) {
                        ViewUtil.LongToast(TestActivity.this,"已成功返回短信验证码，请填写");
                    }
                });
            }
        });
      //用户注册
      Button btn_register = (Button)findViewById(R.id.btn_register);
      // Registers a new account. Three required-field checks run before any request is made. A
      // successful registration only shows a toast: it neither logs in nor changes isLogin.
      btn_register.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              //必填验证
              if(mTvPhone.getText().toString().trim().equals("")){
                  ViewUtil.LongToast(TestActivity.this, "请输入手机号");
                  return;
              }
              if(mTvPassword.getText().toString().trim().equals("")){
                  ViewUtil.LongToast(TestActivity.this, "请输入登录密码");
                  return;
              }
              if(mTvVerifyCode.getText().toString().trim().equals("")){
                  ViewUtil.LongToast(TestActivity.this, "请输入短信验证码");
                  return;
              }

              // Both account and nickName are taken from the phone field.
              String account = mTvPhone.getText().toString().trim();//账号
              String verifyCode = mTvVerifyCode.getText().toString().trim();//短信验证码
              String password = mTvPassword.getText().toString().trim();//密码
              String nickName = mTvPhone.getText().toString().trim();//昵称（手机号）

              // Arguments are passed in the order account, verifyCode, password, nickName. The
              // handlers only toast and leave isLogin and private_key untouched.
              ApiAction.actionUserRegister(account, verifyCode, password, nickName, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object strResponse) {
                      ViewUtil.LongToast(TestActivity.this,"注册成功");
                  }
              });
          }
      });
      //用户登录(account,password,lng,lat)
      Button btn_login = (Button)findViewById(R.id.btn_login);
      // Logs in with the phone and password fields. Neither field is checked for blank text, so
      // empty values are sent and any rejection comes back through onFailure.
      btn_login.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {	
              String account = mTvPhone.getText().toString().trim();//登录名
              String password = mTvPassword.getText().toString().trim(); //登录密码
              // lng and lat are both passed as null.
              String lng = null; //经度
              String lat = null; //纬度
              // This callback is the only place where isLogin becomes true after success, and the
              // only place that captures private_key and initialises DataPool.
              ApiAction.actionUserLogin(account, password, lng, lat, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                      // A failed login clears the flag even if an earlier login had succeeded, so
                      // the gated buttons refuse to run until the next successful login.
                      isLogin = false;
                  }
				@Override
                  public void onSuccess(Object resultObj) {
                  	// The cast assumes the login success payload is a UserTokenEntity. Any other
                  	// type throws ClassCastException inside the callback, and the steps below it
                  	// do not run.
                  	UserTokenEntity userToken = (UserTokenEntity)resultObj;
                  	// The key is stored before isLogin is set. It is later passed to every
                  	// AES256Utils.decrypt call in the service-license handlers.
                  	private_key = userToken.getPrivate_key();
                  	ViewUtil.LongToast(TestActivity.this,"登录成功");
                  	// DataPool is initialised with this activity right after login. The handlers
                  	// that read DataPool caches (user info, communities, services, licenses)
                  	// depend on this having run.
                  	DataPool.getInstance().init(TestActivity.this);
                      // Set last, after the token and DataPool are ready, so a true flag means
                      // both steps above have completed.
                      isLogin = true;
                  }
              });
          }
      });
      //用户登出
      Button btn_logout = (Button)findViewById(R.id.btn_logout);
      // Only runs when isLogin is true. The outcome flips the flag: success clears it, failure
      // sets it back to true. private_key and DataPool are not touched here, so cached user info
      // remains after logout.
      btn_logout.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
        	  ApiAction.actionUserLogout(new ApiInterface.IRequestListener<Object>() {
				
				@Override
				public void onSuccess(Object resultObj) {
					 ViewUtil.LongToast(TestActivity.this,"登出成功");
	                  isLogin = false;
				}
				
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
	                  isLogin = true;
				}
			});
          }
      });
      //APP推送注册
      Button btn_registerAppPush_back = (Button)findViewById(R.id.btn_registerAppPush);
      // Registers push identifiers for the logged-in user. It sends the four fixed strings below
      // wrapped in a PushEntity built in the order app_id, user_id, channel_id, device_id. Nothing
      // is stored locally on success.
      btn_registerAppPush_back.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              String app_id 	= "YOUR_APP_ID"; //推送appId
              String user_id 	= "YOUR_PUSH_USER_ID"; //推送userID
              String channel_id = "YOUR_PUSH_CHANNEL_ID"; //推送channelId
              String device_id 	= "YOUR_PUSH_REQUEST_ID"; //推送requestId

              // The constructor arguments are positional. Swapping any two of these strings would
              // send them under the wrong push field.
              PushEntity pushData = new PushEntity(app_id,user_id,channel_id,device_id);
              ApiAction.actionRegisterAppPush(pushData,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      ViewUtil.LongToast(TestActivity.this,"APP推送设置成功");
                  }
              });
          }
      });
      //***************获取用户个人信息*******************
      Button btn_getUserInitInfo = (Button)findViewById(R.id.btn_getUserInitInfo);
      // Gated on login only. The other buttons test DataPool.getUserInfo() for null before they
      // run, so pressing this button first is what unlocks them.
      btn_getUserInitInfo.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              ApiAction.actionGetUserInitInfo(new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // Both the payload and the cached UserInfoEntity must be non-null. The toast
                      // is built from the cache, not from resultObj, so a success that leaves the
                      // cache empty still shows the "no user info" message.
                      if(resultObj != null && DataPool.getInstance().getUserInfo() != null){
                          UserInfoEntity userInfo = DataPool.getInstance().getUserInfo();
                          String showMsg = "";
                          // One field per line, each ending with a newline, except the final Sex
                          // entry. Null getters appear as the text "null".
                          showMsg += "ID=" + userInfo.getId() + "\n";
                          showMsg += "Account=" + userInfo.getAccount() + "\n";
                          showMsg += "NickName=" + userInfo.getNickname() + "\n";
                          showMsg += "RealName=" + userInfo.getRealname() + "\n";
                          showMsg += "Sex=" + userInfo.getSex();

                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无用户信息");
                      }
                  }
              });
          }
      });
      //***************修改用户密码*******************
      Button btn_modifyUserPassword = (Button)findViewById(R.id.btn_modifyUserPassword);
      // Requires login and cached user info. The new password is the fixed literal passed below;
      // none of the input fields are read.
      btn_modifyUserPassword.setOnClickListener(new View.OnClickListener()
      {
		@Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              // Only a toast follows success. The password field and the stored login credentials
              // are not updated locally.
              ApiAction.actionModifyUserPassword("123456",new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {

                      ViewUtil.LongToast(TestActivity.this,"修改密码成功");
                  }
              });
          }
      });
      //******************修改用户信息*******************
      Button btn_modifyUserInfo = (Button)findViewById(R.id.btn_modifyUserInfo);
      // Requires login and cached user info. It sends three literal values whose meaning is
      // defined by actionModifyUserInfo's parameter order. The cached UserInfoEntity is not
      // refreshed here, so the info button must be pressed again to see any change.
      btn_modifyUserInfo.setOnClickListener(new View.OnClickListener()
      {
		@Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              ApiAction.actionModifyUserInfo("开门用户","开门用户","1",new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      ViewUtil.LongToast(TestActivity.this,"修改用户信息成功");
                  }
              });
          }
      });
      //******************修改用户头像*******************
      Button btn_modifyUserPhoto = (Button)findViewById(R.id.btn_modifyUserPhoto);
      // Requires login and cached user info. The photo argument is a literal, not taken from any
      // view or file picker on this screen.
      btn_modifyUserPhoto.setOnClickListener(new View.OnClickListener()
      {
		@Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              ApiAction.actionModifyUserPhoto("",new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      ViewUtil.LongToast(TestActivity.this,"修改用户头像成功");
                  }
              });
          }
      });
      //忘记密码获取短信验证码
      Button btn_pwdForget_back = (Button)findViewById(R.id.btn_pwdForget);
      // Same flow as the registration code button, but with SmsType.PASSWORD_FORGET. It needs no
      // login, because recovery happens before a user can sign in.
      btn_pwdForget_back.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
          	//忘记密码验证码 sms_type=password_forget
              SmsType sms_type = SmsType.PASSWORD_FORGET;
              String pwdPhone = mTvPhone.getText().toString().trim();
              ApiAction.actionGetSmsCode(sms_type,pwdPhone,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object strResponse) {
                      ViewUtil.LongToast(TestActivity.this,"已成功返回短信验证码，请填写");
                  }
              });
          }
      });
      //找回密码
      Button btn_pwdFind = (Button)findViewById(R.id.btn_pwdFind);
      // Resets a forgotten password using the code received from the password-forget SMS. Only the
      // code is checked for blank text; the phone and new password may be empty and are sent as
      // typed.
      btn_pwdFind.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(mTvVerifyCode.getText().toString().trim().equals("")){
                  ViewUtil.LongToast(TestActivity.this, "请输入短信验证码");
                  return;
              }

              String account 	= mTvPhone.getText().toString().trim();//登录名
              String verifyCode = mTvVerifyCode.getText().toString().trim();//短信验证码
              String new_pwd 	= mTvPassword.getText().toString().trim();//新密码
              // Arguments are account, verifyCode and new password. The new password comes from
              // the password field, so after a successful reset the same field already holds the
              // value needed to log in.
              ApiAction.actionFoundUserPassword(account, verifyCode, new_pwd, new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {

                      // The success payload is taken to be a String and shown verbatim. A payload
                      // of another type throws ClassCastException in this callback.
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //***************获取城市列表*******************
      Button btn_getCityList = (Button)findViewById(R.id.btn_getCityList);
      // Fetches the city list. It is not gated on login. Each city's area code is what the
      // community list request expects as area_code.
      btn_getCityList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              ApiAction.actionGetCityList(new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // The toast is built from DataPool's cached list, so both the payload and
                      // the cache must be non-null. An empty list passes this test and shows an
                      // empty toast.
                      if(resultObj != null && DataPool.getInstance().getCityList() != null){
                          String showMsg = "";
                          List<CityEntity> cityList = DataPool.getInstance().getCityList();
                          for(CityEntity city:cityList){
                              // Each city becomes "name(code)" on its own line. For example, a
                              // city whose code is 350100 appears as its name followed by
                              // (350100).
                              showMsg += city.getArea_name() + "(" + city.getArea_code() + ")" + "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无城市列表信息");
                      }
                  }
              });
          }
      });
      //****************获取小区列表********************
      Button btn_getCommunityList = (Button)findViewById(R.id.btn_getCommunityList);
      // Fetches communities for a fixed city code. The results are read back from DataPool, and
      // the building and room buttons below refer to a community id from this list.
      btn_getCommunityList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              String lng = null;//经度
              String lat = null;//纬度
              // Both coordinates are null, so the area code is the only location value sent with
              // this request.
              String area_code = "350100";//城市编码
              ApiAction.actionGetCommunityList(lng,lat,area_code,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // Lists each community as "name(id)". The ids shown here are what the
                      // hard-coded 17 used by later buttons must match.
                      if(resultObj != null && DataPool.getInstance().getCommunityList() != null){
                          String showMsg = "";
                          List<CommunityEntity> communityList = DataPool.getInstance().getCommunityList();
                          for(CommunityEntity community:communityList){
                              showMsg += community.getName() + "(" + community.getId() + ")" + "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无小区列表信息");
                      }
                  }
              });
          }
      });
      //***************获取当前用户有无欠费子服务*******************
      Button btn_getcCommunityBeOverdue = (Button)findViewById(R.id.btn_getcCommunityBeOverdue);
      // Asks whether the user has overdue sub-services. It works both logged in and logged out;
      // the two branches below pick different sources for the id and name.
      btn_getcCommunityBeOverdue.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              // These defaults are always overwritten by one branch of the if/else below before
              // the request is made.
              String userId 	= "";//用户id，已登录获取有效的用户id(UserInfoEntity.getId())
              String userName = "";//用户名，已登录账号(UserInfoEntity.getAccount())，或者未登录的用户名(手机)
              // The logged-in branch reads the cached user info, so btn_getUserInitInfo must have
              // succeeded first.
              if(isLogin){//已登录
                  if(DataPool.getInstance().getUserInfo() == null){
                      ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                      return;
                  }
            	  // Concatenating with "" turns the id into a string whatever numeric type getId()
            	  // returns.
            	  userId = DataPool.getInstance().getUserInfo().getId() + "";//用户id
            	  userName = DataPool.getInstance().getUserInfo().getAccount();//用户名
              }else{
            	  // When logged out the id stays empty and the trimmed phone text is used as the
            	  // user name, so the phone field must be filled for this path.
            	  userId = "";//用户id
            	  userName = mTvPhone.getText().toString().trim();;//用户名
              }
              
              ApiAction.actionGetCommunityBeOverdue(userId,userName,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      if(resultObj != null){
                          String showMsg = "";
                          // The cast assumes a CommunityBeOverdueEntity payload. If its info list
                          // is null or empty, only the out_of_date line is shown. Otherwise each
                          // entry adds one line with its community id and invalid flag.
                          CommunityBeOverdueEntity community = (CommunityBeOverdueEntity)resultObj;
                          showMsg += "out_of_date=" + community.getOutOfDate() + "\n";
                          if(community.getCommunityBeOverdueInfoList()!=null && community.getCommunityBeOverdueInfoList().size()>0){
                          	for(CommunityBeOverdueInfoEntity communityInfo:community.getCommunityBeOverdueInfoList()){
                          		showMsg += "Community_id=" + communityInfo.getCommunityId()+ "   Is_invalid=" + communityInfo.getIsInvalid() + "\n";
                          	}
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无小区信息");
                      }
                  }
              });
          }
      });
      //***************获取小区基本信息*******************
      Button btn_getCommunityBasic = (Button)findViewById(R.id.btn_getCommunityBasic);
      // Fetches basic data for community 17. The success handler reads everything from
      // DataPool.getCurrentCommunity(), not from the payload.
      btn_getCommunityBasic.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              // The lowercase l suffix makes this a long literal, the same value 17 that the
              // building, room and service buttons also hard-code.
              long communityId = 17l;//小区id17
              ApiAction.actionGetCommunityBasic(communityId,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // Precondition: DataPool.getCurrentCommunity() and its getLocation() must
                      // both be non-null when this callback runs. No null check guards these
                      // reads, so an empty cache throws NullPointerException here.
                      String showMsg = "";
                      //取到楼号信息
                      List<BuildingEntity> buildingList = DataPool.getInstance().getCurrentCommunity().getBuildingList();
                      //取到公告列表
                      List<NoticeEntity> noticeList = DataPool.getInstance().getCurrentCommunity().getNoticeList();
                      
                      // The message lists name, id, longitude and latitude, with no newline after
                      // the latitude.
                      showMsg += "小区名称="+DataPool.getInstance().getCurrentCommunity().getName()+"\n";
                      showMsg += "小区代码="+DataPool.getInstance().getCurrentCommunity().getId()+"\n";
                      showMsg += "坐标经度="+DataPool.getInstance().getCurrentCommunity().getLocation().getLng()+"\n";
                      showMsg += "坐标纬度="+DataPool.getInstance().getCurrentCommunity().getLocation().getLat();
                      ViewUtil.LongToast(TestActivity.this,showMsg);
                  }
              });
          }
      });
      //***************获取小区楼号信息*******************
      //获取小区楼号信息前，先获取一次小区列表，从楼号列表取到（BuildingEntity）
      Button btn_getCommunityBuildingList = (Button)findViewById(R.id.btn_getCommunityBuildingList);
      // Fetches buildings for community 17 and reads them back with DataPool.getBuildingList(17l).
      // The read key must match the requested id; changing only communityId would show another
      // community's cached buildings, or the "fetch the list first" message.
      btn_getCommunityBuildingList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              long communityId = 17l;//小区id17
              ApiAction.actionGetCommunityBuildingList(communityId,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // The fallback text asks for the community list first, because the building
                      // cache is keyed by community and is only filled after the list request.
                      if(resultObj != null && DataPool.getInstance().getBuildingList(17l) != null){
                          String showMsg = "";
                          List<BuildingEntity> buildingList = DataPool.getInstance().getBuildingList(17l);
                          for(BuildingEntity building:buildingList){
                              showMsg += building.getName() + "(" + building.getId() + ")" + "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无小区楼号信息,请先获取一次小区列表");
                      }
                  }
              });
          }
      });
      //***************获取小区楼号单元信息*******************
      //获取小区首先要调用获取小区楼号信息和小区列表接口
      Button btn_getCommunityRoomList = (Button)findViewById(R.id.btn_getCommunityRoomList);
      // Needs two keys, community 17 and building 22, and reads the result back with the same pair
      // through DataPool.getRoomList(17l, 22l). Both literals must change together with
      // communityId and buildId.
      btn_getCommunityRoomList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              long communityId = 17l;//小区id17
              long buildId = 22l;//楼号Id
              ApiAction.actionGetCommunityRoomList(communityId,buildId, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // Each room line shows id, name, code and status. The room id 2469 used by
                      // the bind and unbind buttons is expected to be one of these.
                      if(resultObj != null && DataPool.getInstance().getRoomList(17l, 22l) != null){
                          String showMsg = "";
                          List<RoomEntity> roomList = DataPool.getInstance().getRoomList(17l, 22l);
                          for(RoomEntity room:roomList){
                              showMsg += "房号ID=" + room.getId() + "   房号名称=" + room.getName() + "   房号编码=" + room.getCode() + "   房间状态=" + room.getStatus() + "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无小区单元号房号信息,请先获取一次小区列表和小区楼号");
                      }
                  }
              });
          }
      });
      //***************选择当前所在小区*******************
      Button btn_setCurrentCommunity = (Button)findViewById(R.id.btn_setCurrentCommunity);
      // Marks community 17 as the user's current community. The notice list and community basic
      // buttons rely on DataPool having a current community afterwards.
      btn_setCurrentCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              long communityId = 17l;//小区id
              ApiAction.actionSetCurrentCommunity(communityId,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      // An empty failure message is taken to mean the community list has not been
                      // loaded, and a hint is shown instead. Any other text is shown verbatim. A
                      // null message would throw here.
                      if(strMsg.equals("")){
                          ViewUtil.LongToast(TestActivity.this,"请先获取小区列表");
                      }else{
                          ViewUtil.LongToast(TestActivity.this,strMsg);
                      }
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      ViewUtil.LongToast(TestActivity.this,"设置当前所在小区成功");
                  }
              });
          }
      });
      //***************获取当前小区公告*******************
      Button btn_getCommunityNoticeList = (Button)findViewById(R.id.btn_getCommunityNoticeList);
      // Requests page 1 of notices for community 17 with empty start and end dates. The results
      // are read from the current community in DataPool, so set current community must succeed
      // first.
      btn_getCommunityNoticeList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              int communityId = 17;//小区id17
              String startDate = "";//开始日期
              String endDate = "";//结束日期
              int page = 1;//页码
              ApiAction.actionGetCommunityNoticeList(communityId,startDate,endDate,page,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      // As with set current community, an empty message is translated into a hint,
                      // here to choose the current community first.
                      if(strMsg.equals("")){
                          ViewUtil.LongToast(TestActivity.this,"请设置您当前所在的小区");
                      }else{
                          ViewUtil.LongToast(TestActivity.this,strMsg);
                      }
                  }
                  @Override
                  public void onSuccess(Object resultObj) {

                      // getCurrentCommunity() is dereferenced without its own null check. Only the
                      // notice list is tested for null before the loop.
                      if(resultObj != null && DataPool.getInstance().getCurrentCommunity().getNoticeList() != null){
                          String showMsg = "";
                          List<NoticeEntity> noticeList = DataPool.getInstance().getCurrentCommunity().getNoticeList();
                          for(NoticeEntity notice:noticeList){
                        	  // Each line is "title(id)-date". The date comes from stampToDate,
                        	  // which treats getTime() as seconds; an unparseable time leaves
                        	  // nothing after the dash.
                        	  showMsg += notice.getTitle() + "(" + notice.getId() + ")" + "-" + stampToDate(notice.getTime()) + "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showMsg);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无小区通知列表");
                      }
                  }
              });
          }
      });
      //添加用户房号绑定
      Button btn_addUserBoundRoomList = (Button)findViewById(R.id.btn_addUserBoundRoomList);
      // Binds room 2469 of community 17 to the user with the OWNER role, an owner name and an
      // identity number. It requires login and cached user info.
      btn_addUserBoundRoomList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              long room_id = 2469;//房间ID
              RoleType role = RoleType.OWNER;//用户角色
              String name = "李先生";//业主姓名
              String identity = "110101199001010000";//业主身份证号码
              // Arguments are positional: community, room, role, owner name, identity number. The
              // success payload is shown as a String.
              ApiAction.actionAddUserRoom(community_id,room_id,role,name,identity,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //获取用户房号绑定信息
      Button btn_getUserBoundRoomList = (Button)findViewById(R.id.btn_getUserBoundRoomList);
      // Lists the rooms bound to the user in community 17 by walking the payload directly, not a
      // DataPool cache.
      btn_getUserBoundRoomList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              ApiAction.actionGetUserRoomList(community_id, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      if(resultObj != null){
                          String show = "";
                      	  // Unchecked cast to List<CommunityStructureEntity>. The loops walk
                      	  // community, then building, then room. A null building or room list
                      	  // throws NullPointerException inside the for-each, because unlike the
                      	  // service handlers these loops have no null checks.
                      	  List<CommunityStructureEntity> structureList = (List<CommunityStructureEntity>) resultObj;
                          for(CommunityStructureEntity userRoom:structureList){
                          	for(BuildingEntity building:userRoom.getBuilding()){
                          		for(RoomEntity room:building.getRoom()){
                                    // Rooms are joined with a leading space, not newlines, so
                                    // every bound room appears on one toast line.
                                    show += " ID=" + room.getId() + " Code=" + room.getCode() + " Room=" + room.getName();  
                          		}
                              }
                          }
                          ViewUtil.LongToast(TestActivity.this,show);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无绑定房号列表");
                      }
                  }
              });
          }
      });
      //删除用户房号绑定信息
      Button btn_deleteUserBoundRoomList = (Button)findViewById(R.id.btn_deleteUserBoundRoomList);
      // Unbinds room 2469, the same id the bind button uses, so pressing bind and then delete
      // returns to the starting state. Requires login and cached user info.
      btn_deleteUserBoundRoomList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long room_id = 2469;//房号ID
              ApiAction.actionDeleteUserRoom(room_id, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //获取平台服务列表
      Button btn_getServiceList = (Button)findViewById(R.id.btn_getServiceList);
      // Fetches the platform service catalogue without a login check. The toast is built from
      // DataPool.getServiceList(), so the payload and the cache must both be non-null.
      btn_getServiceList.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              ApiAction.actionGetServiceList(new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      if(resultObj != null && DataPool.getInstance().getServiceList() != null){
                          String show = "";
                          List<ServiceEntity> serviceList = DataPool.getInstance().getServiceList();
                          for(ServiceEntity service:serviceList){
                        	  // For each service, the header lines give the community flag,
                        	  // category id and category name, followed by its items indented by
                        	  // three spaces and their types indented by six.
                        	  show += "is_community="+service.getIs_community()+"\n";
                        	  show += "category_id="+service.getCategory_id()+"\n";
                        	  show += "category_name="+service.getCategory_name()+"\n";
                              //服务项
                        	  if(service.getItem()!=null){
                        		  for(ServiceItemEntity item:service.getItem()){
                        			  show += "   item_id="+item.getId()+"\n";
                        			  show += "   item_name="+item.getName()+"\n";
                        			  //服务项类型
                        			  if(item.getItem_type()!=null){
                        				  for(ItemTypeEntity type:item.getItem_type()){
	                        				  if(type!=null){
	                        					  show += "      item_type_id="+type.getId()+"\n";
	                        					  show += "      item_type_name="+type.getName()+"\n";
	                        				  }
                        				  }
                        			  }
                        		  }
                        	  }
                        	  // A blank line separates one service block from the next in the
                        	  // toast.
                        	  show +="\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,show);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无平台服务列表");
                      }
                  }
              });
          }
      });
      //生成用户小区服务永久授权码
      Button btn_addUserServiceForCommunity = (Button)findViewById(R.id.btn_addUserServiceForCommunity);
      // Generates a permanent authorisation for service 1 in community 17. The success payload is
      // shown as a String; nothing is read back from DataPool.
      btn_addUserServiceForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              long service_id 	= 1;//平台服务类型ID
              //生成永久授权码
              ApiAction.actionAddUserServiceForCommunity(community_id, service_id, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //获取用户小区服务永久授权码
      Button btn_getUserServiceForCommunity = (Button)findViewById(R.id.btn_getUserServiceForCommunity);
      // Fetches the user's permanent codes for community 17, then decrypts each item's license
      // with private_key and shows the plaintext. The data is read from the cached user info keyed
      // by community id.
      btn_getUserServiceForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID

              //获取用户小区服务永久授权码
              ApiAction.actionGetUserServiceForCommunity(community_id, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // The lookup key 17l must equal the community_id sent above. getUserInfo()
                      // is not checked again inside the callback; the click-time check is what
                      // guards it.
                      if(resultObj != null && DataPool.getInstance().getUserInfo().getUserCommunityServiceByCommunityId(17l) != null){
                          String show = "";
                          List<UserServiceEntity> communityServiceList = DataPool.getInstance().getUserInfo().getUserCommunityServiceByCommunityId(17l);
                          for(UserServiceEntity communityService:communityServiceList){
                        	  show += "serviceID=" + communityService.getService_id() + "\n";
                          	  show += "serviceName=" + communityService.getService_name() + "\n";
                        	  show += "Is_generable=" + communityService.getIs_generable() + "\n";
                        	  show += "End_time=" + communityService.getEnd_time() + "\n";
                        	  show += "Status=" + communityService.getStatus() + "\n";
                        	  if(communityService.getItem()!=null){
                        		  for(ServiceItemEntity item:communityService.getItem()){
                        			  show += "   item_id="+item.getId()+"\n";
                        			  show += "   item_name="+item.getName()+"\n";
                        			  show += "   item_is_share="+item.getIs_share()+"\n";
                        			  // Ends up holding the decrypted text on success, or the
                        			  // literal "faile" if anything in the try block throws,
                        			  // including decryption errors, charset errors and index
                        			  // errors while splitting.
                        			  String licenes = "";
                        			  try {
				                				// A new AES256Utils is created for each item.
				                				// decrypt receives the item's license and the key
				                				// saved at the last login, and its bytes are decoded
				                				// as UTF-8.
				                				AES256Utils aes = new AES256Utils();
				                				byte[] temp = aes.decrypt(item.getLicense(),private_key);
				                				licenes = new String(temp,"UTF-8");

				                				// Fields are parsed only when the text is non-empty
				                				// and contains ':'. Either way, the full decrypted
				                				// text is what gets appended to the toast.
				                				if(!licenes.equals("") && (licenes.indexOf(":")!=-1)){
				                					String[] param = licenes.split(":");
				                					// With 13 or more fields, the MAC arrives as six
				                					// separate colon-split parts at indices 3 to 8,
				                					// which are joined back with ':'. Pin, start time,
				                					// end time and check code then sit at indices 9 to
				                					// 12.
				                					if(param.length>=13){
				                						String licenes_id 			= param[0];//标识Id
				                						String licenes_devNo 		= param[1];//设备编号
				                						String licenes_userID 		= param[2];//用户信息
				                						String licenes_mac 			= param[3] + ":" + param[4] + ":" + param[5] + ":" + param[6] + ":" + param[7] + ":" + param[8];//设备MAC地址
				                						String licenes_pin 			= param[9];//pin码
				                						String licenes_sTime 		= param[10];
				                						String licenes_eTime 		= param[11];
				                						String licenes_checkCode 	= param[12];
				                					}else{
				                						String licenes_id 			= param[0];//标识Id
				                						String licenes_devNo 		= param[1];//设备编号
				                						String licenes_userID 		= param[2];//用户信息
				                						String licenes_mac 			= param[3];//设备MAC地址
				                						StringBuilder sb = new StringBuilder(licenes_mac);
				                						// Only a 12-character MAC is reformatted. Other
				                						// lengths are kept as they are.
				                						if (licenes_mac.length()==12) {
				                							// Inserting ':' from right to left at 10, 8, 6, 4
				                							// and 2 keeps the earlier positions valid. For
				                							// example, 0A1B2C3D4E5F becomes 0A:1B:2C:3D:4E:5F.
				                							for (int i = 10; i > 0; i -= 2) {
				                								sb.insert(i, ":");
				                							}
				                						} 
				                						licenes_mac = sb.toString();
				                						String licenes_pin 			= param[4];//pin码
				                						String licenes_sTime 		= param[5];
				                						String licenes_eTime 		= param[6];
				                						String licenes_checkCode 	= param[7];
				                					}
				                				}
                        			  } catch (Exception e) {
				                				// Any failure replaces the partial plaintext with
				                				// this marker, so a wrong private_key or a malformed
				                				// license shows "faile" for that item only; the loop
				                				// goes on to the next item.
				                				licenes = "faile";
				                				e.printStackTrace();
				                			}
                        			  // No newline follows the license, so the next item's id line
                        			  // starts directly after it.
                        			  show +="   item_licenes="+licenes;
                        		  	}
                        	  }
                          }
                          ViewUtil.LongToast(TestActivity.this,show);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无用户小区服务");
                      }
                  }
              });
          }
      });
      //生成小区服务临时授权
      Button btn_addUserServiceLicenseForCommunity = (Button)findViewById(R.id.btn_addUserServiceLicenseForCommunity);
      // Creates a temporary authorisation for service 4 in community 17. The target is object 171,
      // and the request carries a phone number, a validity of 10, and two boolean flags whose
      // meaning is set by the API's parameter order.
      btn_addUserServiceLicenseForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              long service_id 	= 4;//平台服务类型ID
              //授权对象标识
              long auth_num = 171;
              //授权对象手机号
              String cellphone = "13800000000";
              //授权有效时长
              int validtime = 10;
              
              // Arguments are positional: community, service, flag, object id, phone, validity,
              // flag, listener. The result is read from DataPool.getLastLicense() rather than from
              // the payload.
              ApiAction.actionAddUserServiceLicenseForCommunity(community_id, service_id, true, auth_num, cellphone, validtime, true, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      if(resultObj != null && DataPool.getInstance().getLastLicense() != null){
                          String show = "";
                    	  LicenseEntity license = new LicenseEntity();
                    	  // The code shown is the one from DataPool's last license. If that cache
                    	  // is null, the "cannot generate" message is shown even when the payload
                    	  // is non-null.
                    	  license = DataPool.getInstance().getLastLicense();
                    	  show += "Code=" + license.getCode();
                          ViewUtil.LongToast(TestActivity.this,show);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法生成用户小区服务临时授权");
                      }
                  }
              });
          }
      });
      //获取用户小区服务临时授权
      Button btn_getUserServiceLicenseForCommunity = (Button)findViewById(R.id.btn_getUserServiceLicenseForCommunity);
      // Lists temporary authorisations for community 17 from the payload, grouped by community,
      // then service, then item. Each item's license is decrypted and parsed exactly as in the
      // permanent-code handler.
      btn_getUserServiceLicenseForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              ApiAction.actionGetUserServiceLicenseForCommunity(community_id, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      if(resultObj != null){
                          String showUser = "";
                    	  // Unchecked cast to List<CommunityServiceEntity>. Null service lists and
                    	  // null item lists are skipped; each community block starts with its id
                    	  // and name.
                    	  List<CommunityServiceEntity> communityServiceList = (List<CommunityServiceEntity>) resultObj;
                          for(CommunityServiceEntity communityService:communityServiceList){
                        	  showUser += "Community_id=" + communityService.getCommunity_id() + "\n";
                          	  showUser += "Community_name=" + communityService.getCommunity_name() + "\n";
                          	  if(communityService.getService()!=null){
                          		  for(UserServiceEntity users:communityService.getService()){
		                        	  showUser += "serviceID=" + users.getService_id() + "\n";
		                          	  showUser += "serviceName=" + users.getService_name() + "\n";
		                        	  showUser += "Is_generable=" + users.getIs_generable() + "\n";
		                        	  showUser += "End_time=" + users.getEnd_time() + "\n";
		                        	  showUser += "Status=" + users.getStatus() + "\n";
		                        	  if(users.getItem()!=null){
			                        		  for(ServiceItemEntity item:users.getItem()){
			                        			  showUser += "   item_id="+item.getId()+"\n";
			                        			  showUser += "   item_name="+item.getName()+"\n";
			                        			  showUser += "   item_is_share="+item.getIs_share()+"\n";
			                        			  String licenes = "";
			                        			  try {
						                				AES256Utils aes = new AES256Utils();
						                				// Uses the key from the last login. If the key does
						                				// not match the one the license was made for,
						                				// decrypt or the UTF-8 decode throws, and the item
						                				// shows "faile".
						                				byte[] temp = aes.decrypt(item.getLicense(),private_key);
						                				licenes = new String(temp,"UTF-8");

						                				if(!licenes.equals("") && (licenes.indexOf(":")!=-1)){
						                					String[] param = licenes.split(":");
						                					// The same 13-field and 8-field license layouts as
						                					// the permanent-code parser. The joined MAC or the
						                					// reformatted 12-character MAC ends up in
						                					// licenes_mac.
						                					if(param.length>=13){
						                						String licenes_id 			= param[0];//标识Id
						                						String licenes_devNo 		= param[1];//设备编号
						                						String licenes_userID 		= param[2];//用户信息
						                						String licenes_mac 			= param[3] + ":" + param[4] + ":" + param[5] + ":" + param[6] + ":" + param[7] + ":" + param[8];//设备MAC地址
						                						String licenes_pin 			= param[9];//pin码
						                						String licenes_sTime 		= param[10];
						                						String licenes_eTime 		= param[11];
						                						String licenes_checkCode 	= param[12];
						                					}else{
						                						String licenes_id 			= param[0];//标识Id
						                						String licenes_devNo 		= param[1];//设备编号
						                						String licenes_userID 		= param[2];//用户信息
						                						String licenes_mac 			= param[3];//设备MAC地址
						                						StringBuilder sb = new StringBuilder(licenes_mac);
						                						// Colons are inserted right to left for the same
						                						// reason as above: each insert then leaves the
						                						// positions still to be used unshifted.
						                						if (licenes_mac.length()==12) {
						                							for (int i = 10; i > 0; i -= 2) {
						                								sb.insert(i, ":");
						                							}
						                						} 
						                						licenes_mac = sb.toString();
						                						String licenes_pin 			= param[4];//pin码
						                						String licenes_sTime 		= param[5];
						                						String licenes_eTime 		= param[6];
						                						String licenes_checkCode 	= param[7];
						                					}
						                				}
			                        			  } catch (Exception e) {
						                				// The error marker is per item, so one bad license
						                				// does not stop the remaining services or
						                				// communities from being listed.
						                				licenes = "faile";
						                				e.printStackTrace();
						                			}
			                        			  showUser +="   item_licenes="+licenes;
			                        		  	}
		                        	  		} 
                          		  }
                          	  }
                        	  
                          }
                          ViewUtil.LongToast(TestActivity.this,showUser);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法获取用户小区服务临时授权");
                      }
                  }
              });
          }
      });
      //***************生成私人服务永久授权码*******************
      Button btn_addUserServiceItemForPrivate = (Button)findViewById(R.id.btn_addUserServiceItemForPrivate);
      // Adds a private device under service 2 with a 12-character serial, a pin, item type 1 and a
      // display name. The success payload is shown as a String.
      btn_addUserServiceItemForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              // The serial has the same 12-character form that the license parsers reformat into
              // colon-separated MAC notation.
              String  serial_no		= "0A1B2C3D4E5F"; //设备序列号
              String  pin			= "YOUR_IMEI"; //设备pin码
              long  	item_type_id	= 1; //设备类型ID
              String  name			= "mydoor"; // 授权设备名称
              // The first argument, 2l, is the private service id. The alias, delete, pin and
              // temporary-license buttons below also use service 2.
              ApiAction.actionAddUserServiceItemForPrivate(2l,serial_no,pin,item_type_id,name,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //修改私人授权设备别名
      Button btn_modifyUserServiceItemForPrivate = (Button)findViewById(R.id.btn_modifyUserServiceItemForPrivate);
      // Renames private item 1365 under service 2. Arguments are service id, item id, new name;
      // only a String result is shown.
      btn_modifyUserServiceItemForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long item_id		= 1365; //授权设备服务项ID
              String name		= "我的大门"; //授权设备别名
              long id = 2;//服务id
              ApiAction.actionModifyUserServiceItemForPrivate(id,item_id,name,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //删除私人授权设备
      Button btn_deleteUserServiceItemForPrivate = (Button)findViewById(R.id.btn_deleteUserServiceItemForPrivate);
      // Deletes private item 178 from service 2. It requires login and cached user info, and the
      // result is shown as a String.
      btn_deleteUserServiceItemForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long service_id	= 2; //私人授权设备服务ID
              long item_id		= 178; //私人授权设备服务项ID
              ApiAction.actionDeleteUserServiceItemForPrivate(service_id,item_id,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //获取私人授权设备
      Button btn_getUserServiceForPrivate = (Button)findViewById(R.id.btn_getUserServiceForPrivate);
      // Lists the user's private services from cached user info and decrypts each item's license
      // with private_key. The toast is built from DataPool.getUserInfo().getUserPrivateService(),
      // not from the payload.
      btn_getUserServiceForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
         
              ApiAction.actionGetUserServiceForPrivate(new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // The payload and the cached private-service list must both be non-null. The
                      // message shown otherwise is the same text that the community
                      // temporary-license handler uses.
                      if(resultObj != null && DataPool.getInstance().getUserInfo().getUserPrivateService() != null){
                          String showUser = "";
                    	  List<UserServiceEntity> privateServiceList = DataPool.getInstance().getUserInfo().getUserPrivateService();
                          for(UserServiceEntity users:privateServiceList){
                        	  showUser += "serviceID=" + users.getService_id() + "\n";
                          	  showUser += "serviceName=" + users.getService_name() + "\n";
                        	  showUser += "Is_generable=" + users.getIs_generable() + "\n";
                        	  showUser += "End_time=" + users.getEnd_time() + "\n";
                        	  showUser += "Status=" + users.getStatus() + "\n";
                        	  if(users.getItem()!=null){
	                        		  for(ServiceItemEntity item:users.getItem()){
	                        			  showUser += "   item_id="+item.getId()+"\n";
	                        			  showUser += "   item_name="+item.getName()+"\n";
	                        			  showUser += "   item_is_share="+item.getIs_share()+"\n";
	                        			  String licenes = "";
	                        			  try {
				                				AES256Utils aes = new AES256Utils();
				                				byte[] temp = aes.decrypt(item.getLicense(),private_key);
				                				licenes = new String(temp,"UTF-8");

				                				if(!licenes.equals("") && (licenes.indexOf(":")!=-1)){
				                					String[] param = licenes.split(":");
				                					// Private licenses are parsed with the single-field
				                					// MAC layout only. Fewer than 8 fields skips parsing
				                					// without throwing, so short text is still shown as
				                					// decrypted rather than as "faile".
				                					if(param.length>=8){
				                						String licenes_id 			= param[0];//标识Id
				                						String licenes_devNo 		= param[1];//设备编号
				                						String licenes_userID 		= param[2];//用户信息
				                						String licenes_mac 			= param[3];//设备MAC地址
				                						StringBuilder sb = new StringBuilder(licenes_mac);
				                						// Only a 12-character MAC gets colons, inserted
				                						// right to left at 10, 8, 6, 4, 2.
				                						if (licenes_mac.length()==12) {
				                							for (int i = 10; i > 0; i -= 2) {
				                								sb.insert(i, ":");
				                							}
				                						} 
				                						licenes_mac = sb.toString();
				                						String licenes_pin 			= param[4];//pin码
				                						String licenes_sTime 		= param[5];
				                						String licenes_eTime 		= param[6];
				                						String licenes_checkCode 	= param[7];
				                					}
				                				}
	                        			  } catch (Exception e) {
				                				// Decryption or decoding failures mark this item
				                				// "faile" and the loop continues with the next item.
				                				licenes = "faile";
				                				e.printStackTrace();
				                			}
	                        			  showUser +="   item_licenes="+licenes;
	                        		  }
	                        	  }
                        	  
                          }
                          ViewUtil.LongToast(TestActivity.this,showUser);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法获取用户小区服务临时授权");
                      }
                  }
              });
          }
      });
      //修改私人授权设备密码
      Button btn_modifyUserServiceLicenseForPrivate = (Button)findViewById(R.id.btn_modifyUserServiceLicenseForPrivate);
      // Changes the pin of private item 505 under service 2 to the literal below. Only a String
      // result is shown; no cache is updated here.
      btn_modifyUserServiceLicenseForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long item_id		= 505; //授权设备服务项ID
              String pin		= "12345678"; //修改后pin码

              ApiAction.actionModifyUserServiceItemPinForPrivate(2l,item_id,pin,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
                      String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //生成私人服务临时授权
      Button btn_addUserServiceLicenseForPrivate = (Button)findViewById(R.id.btn_addUserServiceLicenseForPrivate);
      // Creates a temporary authorisation for private service 2, targeting object 505. Like the
      // community version, it shows the code from DataPool.getLastLicense() rather than from the
      // payload.
      btn_addUserServiceLicenseForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long service_id 	= 2;//平台服务类型ID
              //授权对象标识
              long auth_num = 505;
              //授权对象手机号
              String cellphone = "13900000000";
              //授权有效时长
              int validtime = 10;
              
              // Arguments are positional: service, flag, object id, phone, validity, flag,
              // listener. The signature matches the community variant without its community id.
              ApiAction.actionAddUserServiceLicenseForPrivate(service_id, true, auth_num, cellphone, validtime, true, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // A null last-license cache shows the failure text even after a successful
                      // call.
                      if(resultObj != null && DataPool.getInstance().getLastLicense() != null){
                          String show = "";
                    	  LicenseEntity license = new LicenseEntity();
                    	  license = DataPool.getInstance().getLastLicense();
                    	  show += "Code=" + license.getCode();
                          ViewUtil.LongToast(TestActivity.this,show);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法生成私人服务临时授权");
                      }
                  }
              });
          }
      });
      //获取私人服务临时授权
      Button btn_getUserServiceLicenseForPrivate = (Button)findViewById(R.id.btn_getUserServiceLicenseForPrivate);
      // Lists temporary authorisations for private service 2 from cached user info, decrypting and
      // parsing each item's license with the 8-field layout.
      btn_getUserServiceLicenseForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              // Declared final because the anonymous listener reads it inside onSuccess. Java
              // requires captured locals to be final, or effectively final from Java 8 on.
              final long service_id		= 2; //授权设备服务ID
         
              ApiAction.actionGetUserServiceLicenseForPrivate(service_id,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // The cache is looked up with the same service_id that was requested, so the
                      // two always agree.
                      if(resultObj != null && DataPool.getInstance().getUserInfo().getPrivateServiceLicenseByServiceId(service_id) != null){
                          String showUser = "";
                    	  List<UserServiceEntity> serviceList = DataPool.getInstance().getUserInfo().getPrivateServiceLicenseByServiceId(service_id);
                          for(UserServiceEntity users:serviceList){
                        	  showUser += "serviceID=" + users.getService_id() + "\n";
                          	  showUser += "serviceName=" + users.getService_name() + "\n";
                        	  showUser += "Is_generable=" + users.getIs_generable() + "\n";
                        	  showUser += "End_time=" + users.getEnd_time() + "\n";
                        	  showUser += "Status=" + users.getStatus() + "\n";
                        	  if(users.getItem()!=null){
	                        		  for(ServiceItemEntity item:users.getItem()){
	                        			  showUser += "   item_id="+item.getId()+"\n";
	                        			  showUser += "   item_name="+item.getName()+"\n";
	                        			  showUser += "   item_is_share="+item.getIs_share()+"\n";
	                        			  String licenes = "";
	                        			  try {
				                				AES256Utils aes = new AES256Utils();
				                				byte[] temp = aes.decrypt(item.getLicense(),private_key);
				                				// The decryption key comes from the most recent
				                				// login. The plaintext is what gets appended to the
				                				// toast after the item lines.
				                				licenes = new String(temp,"UTF-8");

				                				if(!licenes.equals("") && (licenes.indexOf(":")!=-1)){
				                					String[] param = licenes.split(":");
				                					if(param.length>=8){
				                						String licenes_id 			= param[0];//标识Id
				                						String licenes_devNo 		= param[1];//设备编号
				                						String licenes_userID 		= param[2];//用户信息
				                						String licenes_mac 			= param[3];//设备MAC地址
				                						StringBuilder sb = new StringBuilder(licenes_mac);
				                						if (licenes_mac.length()==12) {
				                							for (int i = 10; i > 0; i -= 2) {
				                								sb.insert(i, ":");
				                							}
				                						} 
				                						licenes_mac = sb.toString();
				                						String licenes_pin 			= param[4];//pin码
				                						String licenes_sTime 		= param[5];
				                						String licenes_eTime 		= param[6];
				                						String licenes_checkCode 	= param[7];
				                					}
				                				}
	                        			  } catch (Exception e) {
				                				licenes = "faile";
				                				e.printStackTrace();
				                			}
	                        			  showUser +="   item_licenes="+licenes;
	                        		  }
	                        	  }
                        	  
                          }
                          ViewUtil.LongToast(TestActivity.this,showUser);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法获取私人服务临时授权");
                      }
                  }
              });
          }
      });
      //获取用户已授权设备列表
      Button btn_getUserServiceLicenseForAuthorize = (Button)findViewById(R.id.btn_getUserServiceLicenseForAuthorize);
      // Lists devices the user has authorised, using service id 0. The payload itself is walked;
      // DataPool is not read here.
      btn_getUserServiceLicenseForAuthorize.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long service_id		= 0; //授权设备服务ID
         
              
              ApiAction.actionGetUserServiceLicenseForAuthorize(service_id,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      if(resultObj != null){
                          String showAuth = "";
                    	  // Unchecked cast to List<AuthorizeServiceEntity>. Each entry gives end
                    	  // time, user, phone, device, object id, service id and share flag,
                    	  // followed by a blank line.
                    	  List<AuthorizeServiceEntity> authorizeList = (List<AuthorizeServiceEntity>) resultObj;
                          for(AuthorizeServiceEntity auth:authorizeList){
                        	  showAuth += "endtime=" + auth.getEndtime() + "\n";
                          	  showAuth += "username=" + auth.getUsername() + "\n";
                        	  showAuth += "phone=" + auth.getPhone() + "\n";
                        	  showAuth += "devicename=" + auth.getDevicename() + "\n";
                        	  showAuth += "authnum=" + auth.getAuthnum() + "\n";
                        	  showAuth += "serviceid=" + auth.getServiceid() + "\n";
                        	  showAuth += "is_share=" + auth.getIs_share() + "\n";
                        	  showAuth += "\n";
                          }
                          ViewUtil.LongToast(TestActivity.this,showAuth);
                      }else{
                          ViewUtil.LongToast(TestActivity.this,"无法获取用户已授权设备列表");
                      }
                  }
              });
          }
      });
      //删除用户已授权设备列表
      Button btn_deleteUserServiceLicenseForAuthorize = (Button)findViewById(R.id.btn_deleteUserServiceLicenseForAuthorize);
      // Revokes an authorisation for service 1, identified by the fixed 32-character identifier
      // below. Here auth_num is a String, unlike the numeric auth_num used when licenses are
      // created.
      btn_deleteUserServiceLicenseForAuthorize.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long service_id		= 1; //授权设备服务ID
              String 		 auth_num	 = "EDAF22B5A5C84ED5A71B683510ED0DF2"; //授权设备的标识码
              // Arguments are service id and identifier. The success payload is shown as a String.
              ApiAction.actionDeleteUserServiceLicenseForAuthorize(service_id,auth_num,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
					String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //**********批量生成用户小区服务临时授权********
      Button btn_batchAddUserServiceLicenseForCommunity = (Button)findViewById(R.id.btn_batchAddUserServiceLicenseForCommunity);
      // Batch version of the community temporary license. It uses the same community 17, service
      // 4, phone, validity and flags, but the targets are sent as one bracketed list string
      // instead of a single long id.
      btn_batchAddUserServiceLicenseForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long community_id = 17;//小区ID
              long service_id 	= 4;//平台服务类型ID
              //授权对象标识
              String auth_num_str = "[171,173]";
              //授权对象手机号
              String cellphone = "13800000000";
              //授权有效时长
              int validtime = 10;
              
              ApiAction.actionbatchAddUserServiceLicenseForCommunity(community_id, service_id, true, auth_num_str, cellphone, validtime, true, new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                      // Success only shows a fixed message. The payload is not inspected, and
                      // DataPool's last license is not read.
                      ViewUtil.LongToast(TestActivity.this,"批量生成用户小区服务临时授权成功");
                  }
              });
          }
      });
      //************添加用户私人服务数据**************
      Button btn_addUserServiceDataForPrivate = (Button)findViewById(R.id.btn_addUserServiceDataForPrivate);
      // Uploads one data record for private service 2, item 505. The record is stamped with the
      // current time in seconds, and every field is set as a string.
      btn_addUserServiceDataForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
            
              ServiceDataEntity serviceData =new  ServiceDataEntity();
              // dateToStamp returns seconds, matching the seconds-based stamps used as sTime in
              // the item-data queries below.
              serviceData.setTime(dateToStamp());//时间戳
              // Community 19 here differs from the 17 used by the community buttons above; the
              // upload and query buttons consistently use 19.
              serviceData.setCommunity_id("19");//小区id
              serviceData.setService_id("2");//服务id
              serviceData.setItem_id("505");//服务项id
              serviceData.setStatus("1");//状态
              
              ApiAction.actionAddUserServiceDataForPrivate(serviceData,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //************添加用户小区服务数据**************
      Button btn_addUserServiceDataForCommunity = (Button)findViewById(R.id.btn_addUserServiceDataForCommunity);
      // Same upload as the private one, but for community service 1, item 504, sent through the
      // community endpoint.
      btn_addUserServiceDataForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
            
              ServiceDataEntity serviceData =new  ServiceDataEntity();
              serviceData.setTime(dateToStamp());//时间戳
              serviceData.setCommunity_id("19");//小区id
              serviceData.setService_id("1");//服务id
              serviceData.setItem_id("504");//服务项id
              serviceData.setStatus("1");//状态
              
              ApiAction.actionAddUserServiceDataForCommunity(serviceData,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //************添加用户私人异常设备数据**************
      Button btn_addUserServiceAbnormalDataForPrivate = (Button)findViewById(R.id.btn_addUserServiceAbnormalDataForPrivate);
      // Reports an abnormal condition for private item 505 in service 2: a numeric code plus a
      // description, stamped with the current time.
      btn_addUserServiceAbnormalDataForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
            
              ServiceAbnormalDataEntity serviceData =new  ServiceAbnormalDataEntity();
              serviceData.setTime(dateToStamp());//时间戳
              serviceData.setCommunity_id("19");//小区id
              serviceData.setService_id("2");//服务id
              serviceData.setItem_id("505");//服务项id
              // Key and value form a pair: the code and its human-readable description are sent
              // together in one record.
              serviceData.setKey("1001");//异常代码
              serviceData.setValue("电池欠压");//异常描述
              
              ApiAction.actionAddUserServiceAbnormalDataForPrivate(serviceData,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //************添加用户小区异常设备数据**************
      Button btn_addUserServiceAbnormalDataForCommunity = (Button)findViewById(R.id.btn_addUserServiceAbnormalDataForCommunity);
      // Community counterpart of the abnormal report, for service 1, item 504, with its own code
      // and description.
      btn_addUserServiceAbnormalDataForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
            
              ServiceAbnormalDataEntity serviceData =new  ServiceAbnormalDataEntity();
              serviceData.setTime(dateToStamp());//时间戳
              serviceData.setCommunity_id("19");//小区id
              serviceData.setService_id("1");//服务id
              serviceData.setItem_id("504");//服务项id
              serviceData.setKey("1002");//异常代码
              serviceData.setValue("防拆报警");//异常描述
              
              ApiAction.actionAddUserServiceAbnormalDataForCommunity(serviceData,new ApiInterface.IRequestListener<Object>() {
                  @Override
                  public void onFailure(String strMsg) {
                      ViewUtil.LongToast(TestActivity.this,strMsg);
                  }
                  @Override
                  public void onSuccess(Object resultObj) {
                	  String show = (String)resultObj;
                      ViewUtil.LongToast(TestActivity.this,show);
                  }
              });
          }
      });
      //****************获取用户私人设备数据****************
      Button btn_getUserItemDataForPrivate = (Button)findViewById(R.id.btn_getUserItemDataForPrivate);
      // Queries private item 505's data from a fixed start stamp up to the moment of the click.
      // Both bounds are seconds strings, matching what dateToStamp produces.
      btn_getUserItemDataForPrivate.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long item_id = 505l;
              String sTime = "1487303948";
              // Computed at click time, so each press widens the window to the present.
              String eTime = dateToStamp();
              ApiAction.actionGetUserItemDataForPrivate(item_id,sTime,eTime,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
					// The cast assumes an ItemDataEntity payload; any other type throws
					// ClassCastException. No toast is shown on success.
					ItemDataEntity itemData = (ItemDataEntity)resultObj;
                  }
              });
          }
      });
      //****************获取用户小区设备数据****************
      Button btn_getUserItemDataForCommunity = (Button)findViewById(R.id.btn_getUserItemDataForCommunity);
      // Community counterpart of the item-data query, for community 19 and item 504, over the same
      // window from the fixed start to the time of the click.
      btn_getUserItemDataForCommunity.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              if(!isLogin){
                  ViewUtil.LongToast(TestActivity.this,"请先登录");
                  return;
              }
              if(DataPool.getInstance().getUserInfo() == null){
                  ViewUtil.LongToast(TestActivity.this,"请先获取用户信息");
                  return;
              }
              long item_id = 504l;
              long community_id = 19l;
              String sTime = "1487303948";
              String eTime = dateToStamp();
              // Arguments are community, item, start, end. The community id comes first, unlike
              // the private variant, which has none.
              ApiAction.actionGetUserItemDataForCommunity(community_id,item_id,sTime,eTime,new ApiInterface.IRequestListener<Object>() {
                  
				@Override
				public void onFailure(String strMsg) {
					ViewUtil.LongToast(TestActivity.this,strMsg);
				}
				
				@Override
                  public void onSuccess(Object resultObj) {
					ItemDataEntity itemData = (ItemDataEntity)resultObj;
                  }
              });
          }
      });
      //*********Base64测试*******
      Button btn_Base64 = (Button)findViewById(R.id.btn_base64);
      // Exercises Base64Util on a fixed colon-separated string. It splits the string into three
      // parts, Base64-decodes the middle part as UTF-8, splits that result on ':' again, and shows
      // the decoded text.
      btn_Base64.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {

        	  try {
        		  // The outer string needs at least three colon-separated parts; the middle one
        		  // must be valid Base64 text.
        		  String str = "1:MTo6OjU4MzoxNDkxNDQwOTg2:7720";
        		  String[] param = str.split(":");
        		  String str1 = param[0];
        		  String str2 = param[1];
        		  String Str3 = param[2];
        		  //进行解码
					byte[] base = Base64Util.decode(str2);
					str = new String(base, "UTF-8");
					// The decoded text must have at least four fields. Fewer makes temp[3] throw,
					// the catch only prints the trace, and no toast appears.
					String[] temp = str.split(":");
					String temp1 = temp[0];
					String temp2 = temp[1];
					String temp3 = temp[2];
					String temp4 = temp[3];
				  ViewUtil.LongToast(TestActivity.this, str);
			} catch (Exception e) {
				// Any parse or decode failure ends here silently, apart from the stack trace; the
				// user sees no message.
				e.printStackTrace();
			}
          }
      });
    }
}

/*
 * Stores the app's settings as typed get/set pairs over the private SharedPreferences file
 * "PREFS_PRIVATE". Each getter reads its key with its cached field as the default, writes the
 * result back into that field and returns it. Each setter only stages a value on one Editor that
 * the whole instance shares. Nothing reaches the file, or becomes visible to the getters, until
 * save() commits the staged values. Callers must therefore call save() after one or more setters,
 * and each ZemSettings instance holds its own Editor over the same file.
 */
package com.renmevik.sweetvoice.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The field initializers are what the getters return when a key has never been saved:
 * get_sip_transport gives "1", getIsSoundOn gives true and getIsShowAds gives 1 on a fresh
 * install.
 */
public class ZemSettings {
	/**
	 * Both _prefs and _editor are assigned once, in the constructor. If either is null, every
	 * getter returns "", false or 0 rather than its field default, and every setter does nothing.
	 */
	private SharedPreferences _prefs = null;
	/**
	 * One Editor serves every setter, so save() commits whatever values have been staged on this
	 * instance since the last commit, all together.
	 */
	private SharedPreferences.Editor _editor = null;
	private String _balanceLink = "";
	private String _header = "";
	private String _ivr = "";
	private String _accImage = "";
	private String _OppCode = "";
	private String _SipUser = "";
	private String _SipPass = "";
	private String _chat_ip = "";
	private String _sip_ip = "";
	/**
	 * Starts at "1", so get_sip_transport returns "1" until another value has been committed.
	 */
	private String _sip_transport = "1";
	private String _api_ip = "";
	private String _SipProxy = "";
	private String _signUpState = "";
	private String _email = "";
	private String _pin = "";
	private String _balance = "";
	/**
	 * Backs get_sip_turn_ip and set_sip_turn_ip, which store it under the key "_turn_port".
	 */
	private String _turn_port = "";
	private String _proxy_port = "";
	private String _pTime = "";
	private String _lastDialedNumber = "";
	private String invitationCode = "";
	private String _accHolderName = "";
	private boolean _addIpStatus = false;
	/**
	 * Starts true, unlike the other boolean flags, so sound is reported on until false is
	 * committed.
	 */
	private boolean _isSoundOn = true;
	private boolean _isVibrationOn = false;
	private String _ppd = "";
	private String _eee = "";
	private String _ddp = "";
	/**
	 * Starts at 1, so getIsShowAds returns 1 when nothing is stored, but 0 when _prefs is null.
	 */
	private int _showAds = 1;
	private boolean _isExited = false;
	private String _regId = "";
	private String _nextLotteryTime = "";
	private String _min_in_sec = "";
	private boolean _useTurn = false;
	private boolean _isCallLogNeedLoad = false;
	private boolean _isOutgoingCall = false;
	private boolean _accountCreated = false;
	private boolean _isDozeMode = false;
	
	
	public ZemSettings(Context context) {
		// MODE_PRIVATE limits the file to this app, and every instance built from any Context of
		// the app opens the same "PREFS_PRIVATE" file.
		this._prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// edit() hands back a new Editor each time, so values staged through one ZemSettings are
		// not committed by save() on another instance.
		this._editor = this._prefs.edit();
	}
	
	public String get_min_in_sec() {
		if (_prefs == null) {
			return "";
		}
		// Passing the field as the default and storing the result back keeps the field equal to
		// the last value read; every getter below follows this same pattern with its own key.
		_min_in_sec = this._prefs.getString("_min_in_sec", this._min_in_sec);
		return _min_in_sec;
	}

	public void set_min_in_sec(String _min_in_sec) {
		if (_editor == null) {
			return;
		}
		// This only stages the value: get_min_in_sec still returns the old value until save()
		// commits.
		this._editor.putString("_min_in_sec", _min_in_sec);
	}

	public String getBalanceLink()
    {
        if (_prefs == null) {
            return "";
        }
        _balanceLink = this._prefs.getString("_balanceLink", this._balanceLink);
        return _balanceLink;
    }

    public void setBalanceLink(String _balanceLink) {
        if (_editor == null) {
            return;
        }
        this._editor.putString("_balanceLink", _balanceLink);
    }

	public String getPushToken() {
		if (_prefs == null) {
			return "";
		}

		_regId = this._prefs.getString("_regId", this._regId);
		return _regId;
	}

	public void setPushToken( String regId ) {
		if (_editor == null) {
			return;
		}
		this._editor.putString("_regId", regId );
	}

	public String getInvitationCode() {
		if (_prefs == null) {
			return "";
		}

		invitationCode = this._prefs.getString("invitationCode", this.invitationCode);
		return invitationCode;
	}

	public void setInvitationCode( String code ) {
		if (_editor == null) {
			return;
		}
		this._editor.putString("invitationCode", code );
	}
	
	
	public String getEncryptionKey() {
		if (_prefs == null) {
			return "";
		}

		// The key in the file is "_eee". Any other code that reads the file directly must use that
		// string, not the method name.
		_eee = this._prefs.getString("_eee", this._eee);
		return _eee;
	}

	public void setEncryptionKey( String encryptionKey ) {
		if (_editor == null) {
			return;
		}
		// The string is stored exactly as passed, with no change, and becomes readable only after
		// save().
		this._editor.putString("_eee", encryptionKey );
	}
	
	public String getDdp() {
		if (_prefs == null) {
			return "";
		}

		_ddp = this._prefs.getString("_ddp", this._ddp);
		return _ddp;
	}

	public void setDdp( String ddp ) {
		if (_editor == null) {
			return;
		}
		this._editor.putString("_ddp", ddp );
	}
	
	
	
	
	public String getPpd() {
		if (_prefs == null) {
			return "";
		}

		_ppd = this._prefs.getString("_ppd", this._ppd);
		return _ppd;
	}

	public void setPpd( String ppd ) {
		if (_editor == null) {
			return;
		}
		this._editor.putString("_ppd", ppd );
	}

	public String getIvr()
	{
		if (_prefs == null) {
		return "";
		}
		_ivr = this._prefs.getString("_ivr", this._ivr);
		return _ivr;
	}


	public void setIvr(String _ivr)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_ivr", _ivr);
	}


	public String getHeader()
	{
		if (_prefs == null) {
			return "";
		}
		_header = this._prefs.getString("_header", this._header);
		return _header;
	}


	public void setHeader(String _header)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_header", _header);
	}


	public String getOppCode()
	{
		if (_prefs == null) {
			return "";
		}
		_OppCode = this._prefs.getString("_OppCode", this._OppCode);
		return _OppCode;
	}


	public void setOppCode(String _OppCode)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_OppCode", _OppCode);
	}


	public String getSipUser()
	{
		if (_prefs == null) {
			return "";
		}
		_SipUser = this._prefs.getString("_SipUser", this._SipUser);
		return _SipUser;
	}


	public void setSipUser(String _SipUser)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_SipUser", _SipUser);
	}


	public String getSipPass()
	{
		if (_prefs == null) {
			return "";
		}
		_SipPass = this._prefs.getString("_SipPass", this._SipPass);
		return _SipPass;
	}
	
	
	public void setSipPass(String _SipPass)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_SipPass", _SipPass);
	}

	
	public void setIsAccountCreated( boolean flag ){
		if (_editor == null) {
			return;
		}
		// The value is stored as a boolean and read back with getBoolean in isAccountCreated.
		// Storing any other type under "_accountCreated" would make that getBoolean throw
		// ClassCastException.
		this._editor.putBoolean( "_accountCreated", flag );
	}
	
	public boolean isAccountCreated()
	{
		if (_prefs == null) {
			return false;
		}
		// Returns false until true has been set and committed, because the field starts false.
		_accountCreated = this._prefs.getBoolean("_accountCreated", this._accountCreated);
		return _accountCreated;
	}
	
	public String getEmail()
	{
		if (_prefs == null) {
			return "";
		}
		_email = this._prefs.getString("_email", this._email);
		return _email;
	}

	public void setEmail(String _email)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_email", _email);
	}
	
	public String get_chat_ip()
	{
		if (_prefs == null) {
			return "";
		}
		_chat_ip = this._prefs.getString("_chat_ip", this._chat_ip);
		return _chat_ip;
	}


	public void set_chat_ip(String _chat_ip)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_chat_ip", _chat_ip);
	}

	public String get_SipIp()
	{
		if (_prefs == null) {
			return "";
		}
		// The key is "_SipIp" rather than the field name. This getter and set_SipIp must keep
		// using the same string, or stored values stop being found.
		_sip_ip = this._prefs.getString("_SipIp", this._sip_ip);
		return _sip_ip;
	}


	public void set_SipIp(String _sip_ip)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_SipIp", _sip_ip);
	}

	public String get_SipProxy()
	{
		if (_prefs == null) {
			return "";
		}
		_SipProxy = this._prefs.getString("_SipProxy", this._SipProxy);
		return _SipProxy;
	}


	public void set_SipProxy(String _SipProxy)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_SipProxy", _SipProxy);
	}
	
	public String getaccImage()
	{
		if (_prefs == null) {
			return "";
		}
		_accImage = this._prefs.getString("_accImage", this._accImage);
		return _accImage;
	}


	public void setaccImage(String _accImage)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_accImage", _accImage);
	}
	
	public boolean get_isCallLogNeedLoading()
	{
		if (_prefs == null) {
			return false;
		}
		_isCallLogNeedLoad = this._prefs.getBoolean("_isCallLogNeedLoad", this._isCallLogNeedLoad);
		return _isCallLogNeedLoad;
	}
	
	
	public void set_isCallLogNeedLoading( boolean isNeedToLoad )
	{
		if (_editor == null) {
			return;
		}
			// The flag takes effect for readers only after save(). Until then,
			// get_isCallLogNeedLoading keeps returning the previously committed value.
			this._editor.putBoolean("_isCallLogNeedLoad",isNeedToLoad );
	}
	
	public boolean get_isOutgoingCall()
	{
		if (_prefs == null) {
			return false;
		}
		_isOutgoingCall = this._prefs.getBoolean("_isOutgoingCall", this._isOutgoingCall);
		return _isOutgoingCall;
	}
	
	public void set_isOutgoingCall( boolean isOutgoingCall )
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_isOutgoingCall",isOutgoingCall );
	}

	public boolean get_useTurn()
	{
		if (_prefs == null) {
			return false;
		}
		_useTurn = this._prefs.getBoolean("_useTurn", this._useTurn);
		return _useTurn;
	}


	public void set_useTurn( boolean useTurn )
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_useTurn",useTurn );
	}
	
	public String get_signup_state()
	{
		if (_prefs == null) {
			return "";
		}
		// Stored under "signUpState", without the leading underscore that most other keys carry.
		_signUpState = this._prefs.getString("signUpState", this._signUpState);
		return _signUpState;
	}


	public void set_signup_state(String _signUpState)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("signUpState", _signUpState);
	}
	
	public String get_secret_pin()
	{
		if (_prefs == null) {
			return "";
		}
		_pin = this._prefs.getString("_pin", this._pin);
		return _pin;
	}


	public void set_secret_pin(String _pin)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_pin", _pin);
	}
	
	public String get_api_ip()
	{
		if (_prefs == null) {
			return "";
		}
		_api_ip = this._prefs.getString("_api_ip", this._api_ip);
		return _api_ip;
	}


	public void set_api_ip(String _api_ip)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_api_ip", _api_ip);
	}
	
	public String get_balance()
	{
		if (_prefs == null) {
			return "";
		}
		_balance = this._prefs.getString("_balance", this._balance);
		return _balance;
	}


	public void set_balance(String _balance)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_balance", _balance);
	}
	
	
	public boolean get_AddIpStatus()
	{
		if (_prefs == null) {
			return false;
		}
		_addIpStatus = this._prefs.getBoolean("_addIpStatus", this._addIpStatus);
		return _addIpStatus;
	}


	public void set_AddIpStatus(boolean status)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_addIpStatus",status);
	}
	

	public String get_sip_transport()
	{
		if (_prefs == null) {
			return "";
		}
		// With no stored value this returns the field's initial "1". Once a value has been read,
		// it returns whatever was last read.
		_sip_transport = this._prefs.getString("_sip_transport", this._sip_transport);
		return _sip_transport;
	}


	public void set_sip_transport(String sip_transport)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_sip_transport",sip_transport);
	}

	public String get_sip_turn_ip()
	{
		if (_prefs == null) {
			return "";
		}
		// This getter and set_sip_turn_ip both use the key "_turn_port" and the _turn_port field,
		// so the pair reads and writes the same entry.
		_turn_port = this._prefs.getString("_turn_port", this._turn_port);
		return _turn_port;
	}


	public void set_sip_turn_ip(String turn_ip)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_turn_port",turn_ip);
	}



	public String get_sip_proxy_port()
	{
		if (_prefs == null) {
			return "";
		}
		_proxy_port = this._prefs.getString("_proxy_port", this._proxy_port );
		return _proxy_port ;
	}


	public void set_sip_proxy_port(String proxy_port )
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_proxy_port",proxy_port);
	}



	public String get_pTime()
	{
		if (_prefs == null) {
			return "";
		}
		_pTime = this._prefs.getString("_pTime", this._pTime);
		return _pTime;
	}


	public void set_pTime(String pTime)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_pTime",pTime);
	}

	public String getLastDialedNumber()
	{
		if (_prefs == null) {
			return "";
		}
		_lastDialedNumber = this._prefs.getString("_lastDialedNumber", this._lastDialedNumber);
		return _lastDialedNumber;
	}


	public void setLastDialedNumber(String number)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_lastDialedNumber",number);
	}
	
	public String getAccountHolderName()
	{
		if (_prefs == null) {
			return "";
		}
		_accHolderName = this._prefs.getString("_accHolderName", this._accHolderName);
		return _accHolderName;
	}


	public void setAccountHolderName(String name)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putString("_accHolderName",name);
	}
	
	
	public boolean getIsSoundOn()
	{
		if (_prefs == null) {
			return false;
		}
		// The default here is true, so a fresh install reports sound on, while a null _prefs
		// reports false.
		_isSoundOn = this._prefs.getBoolean("_isSoundOn", this._isSoundOn);
		return _isSoundOn;
	}


	public void setIsSoundOn(boolean status)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_isSoundOn",status);
	}
	
	
	public boolean getIsVibrationOn()
	{
		if (_prefs == null) {
			return false;
		}
		// Defaults to false, so vibration is reported off until true is committed.
		_isVibrationOn = this._prefs.getBoolean("_isVibrationOn", this._isVibrationOn);
		return _isVibrationOn;
	}


	public void setIsVibrationOn(boolean status)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_isVibrationOn",status);
	}

	public boolean getIsExited()
	{
		if (_prefs == null) {
			return false;
		}
		_isExited = this._prefs.getBoolean("_isExited", this._isExited);
		return _isExited;
	}


	public void setIsExited(boolean exited)
	{
		if (_editor == null) {
			return;
		}
			// Like every setter, this is lost if the instance is discarded before save() runs.
			this._editor.putBoolean("_isExited", exited);
	}
	
	public boolean getifDozeMode()
	{
		if (_prefs == null) {
			return false;
		}
		_isDozeMode = this._prefs.getBoolean("_isDozeMode", this._isDozeMode);
		return _isDozeMode;
	}


	public void setIfDozeMode(boolean dozeMode)
	{
		if (_editor == null) {
			return;
		}
			this._editor.putBoolean("_isDozeMode", dozeMode);
	}

	public int getIsShowAds()
	{
		if (_prefs == null) {
			return 0;
		}
		// Read with getInt to match putInt in setIsShowAds. The value is an int, so callers
		// compare it as a number, for example against 1, not as a boolean.
		_showAds = this._prefs.getInt("_showAds", this._showAds);
		return _showAds;
	}


	public void setIsShowAds( int status )
	{
		if (_editor == null) {
			return;
		}
			this._editor.putInt("_showAds", status );
	}
	
	public String getNextLotteryTime()
	{
		if (_prefs == null) {
			return "";
		}
		_nextLotteryTime = this._prefs.getString("_nextLotteryTime", this._nextLotteryTime);
		return _nextLotteryTime;
	}


	public void setNextLotteryTime( String time )
	{
		if (_editor == null) {
			return;
		}
			// The time string is stored exactly as passed. Nothing here checks its format.
			this._editor.putString("_nextLotteryTime", time );
	}

	/**
	 * Call this after one or more setters; several setters can be batched into one save. Calling
	 * it with nothing staged still commits, which leaves the file unchanged.
	 */
	public void save() {
		if(_editor == null){
			return;
		}
		// commit() writes every staged value to storage synchronously on the calling thread. Its
		// boolean result is not passed back to the caller.
		_editor.commit();
	}
	

	
}

/*
 * Takes an invitation code and posts it through APIManager with the user's SIP user as the phone.
 * The outcome is reported in a dialog or a snackbar. A progress dialog, created on first use and
 * then reused, is shown before the request and hidden in both callbacks. Response code "3" means
 * the user was credited: it sends message 6 to PjSipService.handler and shows a dialog whose
 * button closes the activity. Code "1" shows the server's message, and any other code, a parse
 * error or a request failure shows a generic snackbar.
 */
package com.renmevik.sweetvoice.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmevik.sweetvoice.R;
import com.renmevik.sweetvoice.main.requestHandler.APIManager;
import com.renmevik.sweetvoice.main.requestHandler.InvitationResponse;
import com.renmevik.sweetvoice.main.utils.AwesomeDialogue;
import com.renmevik.sweetvoice.main.utils.Connectivity;
import com.renmevik.sweetvoice.main.utils.JsonParser;
import com.renmevik.sweetvoice.main.utils.ZemSettings;
import com.renmevik.sweetvoice.service.PjSipService;

import org.json.JSONObject;

public class InsertInvitationActivity extends AppCompatActivity{

    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;

    @BindView(R.id.btn_apply)
    Button btnApply;

    Unbinder unbinder;

    private ProgressDialog pDialog;

    /**
     * Both show and hide create the dialog if needed, so calling either one first never meets a
     * null dialog.
     */
    public void showProgressBar(){
        Progressdialog();
        pDialog.show();
    }

    public void hideProgressBar(){
        Progressdialog();
        pDialog.dismiss();
    }

    /**
     * Creates the dialog only once. Being cancelable lets the user dismiss it with back while the
     * request is still running.
     */
    public void Progressdialog(){
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_invitation_code);

        ButterKnife.bind(this);

        setUpToolBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh binding is created only so that unbind can clear the view fields and the
        // apply-button listener.
        unbinder = ButterKnife.bind(this);
        unbinder.unbind();
    }

    void setUpToolBar(){


        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.title);

        toolbarTitle.setText("Enter Invitation Code");


        ImageView toolbarBack = (ImageView)toolbar.findViewById(R.id.back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    @OnClick(R.id.btn_apply)
    void btnApplyPressed(){

        // An empty or whitespace-only code is ignored without any message.
        if(etInvitationCode.getText().toString().trim().length()<1){
            return;
        }
        // do api call
        Log.e("invitation code",""+etInvitationCode.getText().toString().trim());

        sendInvite(etInvitationCode.getText().toString().trim());

    }


    void sendInvite(String invitationCode){

        // When offline, a snackbar is shown and no request or progress dialog starts.
        if(!Connectivity.isConnected(this)){
            showSnackBar("Please Check your internet Connection");
            return;
        }

        showProgressBar();
        JSONObject requestJson = new JSONObject();

        // Builds a body shaped like
        // {"OperationName":"invite","data":{"invite_code":code,"phone":sipUser}}.
        try {
            requestJson.put("OperationName", "invite");

            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("invite_code", invitationCode);
            mJsonObject.put("phone", new ZemSettings(this).getSipUser());
            requestJson.put("data",mJsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            // If building the JSON fails, the method returns without sending a request.
            return;
        }


        new APIManager(this).postData(requestJson.toString(),new APIManager.ResponseListner() {
            @Override
            public void onSuccess(String json) {
                Log.e("response ","=="+json);
                hideProgressBar();
                // A null body ends the callback with only the progress dialog hidden.
                if(json!=null){
                    try {
                        InvitationResponse response = JsonParser.getParser().fromJson(json, InvitationResponse.class);
                        // Codes are compared as strings. A null code throws here and falls into
                        // the catch, which shows the generic snackbar.
                        if(response!=null && response.getResponse_code().equals("3")){
                            // Sends a message with what set to 6 to the service's handler before
                            // the dialog is shown.
                            Message msg = Message.obtain(PjSipService.handler,6);
                            msg.sendToTarget();
                            String msgTitle = "Congratulations!!";
                            // For example, an amount of "10" reads "You have been awarded 10 in
                            // your main balance."
                            String msgMsg = "You have been awarded "+response.getAmount()+" in your main balance.";
                            String buttonText = "Enjoy!!";
                            showDialog(msgTitle,msgMsg,buttonText);

                        }else if(response!=null && response.getResponse_code().equals("1")){

                            String msgTitle = "Oops!! Invalid Code";
                            String msgMsg = response.getMessage();
                            String buttonText = "Try Later";
                            showDialog(msgTitle,msgMsg,buttonText);

                        }else{
                            showSnackBar("Something Went Wrong!.Try Later.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showSnackBar("Something Went Wrong!.Try Later.");
                    }

                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideProgressBar();
                showSnackBar("Something Went Wrong!.Try Later.");
            }
        });
    }


    /**
     * Only the "Enjoy!!" button text, used on the success path, finishes the activity. The
     * invalid-code dialog leaves the screen open so the user can try another code.
     */
    void showDialog(String title,String description, final String buttonText){
        AwesomeDialogue dialogue = new AwesomeDialogue(this);
        dialogue.setTitleText(title);
        dialogue.setDescription(description);
        dialogue.setPositiveButtonText(buttonText);
        dialogue.show();
        // The negative button is hidden after show, so only the single positive button remains.
        dialogue.showNegativeButton(false);
        dialogue.setOnPositiveButtonListener(new AwesomeDialogue.OnPositiveDialogListener() {
            @Override
            public void onPositiveButtonListener() {
                if (buttonText.equals("Enjoy!!"))
                    finish();
            }
        });
    }

    void showSnackBar(String message){

        // Anchored to the root_view layout, the snackbar stays visible for 2000 milliseconds.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root_view), message, 2000);
        View sbView = snackbar.getView();
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        // Centres the message inside a wrap-content text view.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        snackbar.show();

    }

}

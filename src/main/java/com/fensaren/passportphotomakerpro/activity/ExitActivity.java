package com.fensaren.passportphotomakerpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensaren.passportphotomakerpro.R;
import com.fensaren.passportphotomakerpro.utils.Utils;

/**
 * Asks whether to leave the app: yes closes it, no returns to the main screen.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        TextView txtExit = (TextView) findViewById(R.id.txtExit);
        Button btnYes = (Button) findViewById(R.id.btnYes);
        Button btnNo = (Button) findViewById(R.id.btnNo);
        txtExit.setTypeface(Utils.setTypeFace(getApplicationContext()));
        btnYes.setTypeface(Utils.setTypeFace(getApplicationContext()));
        btnNo.setTypeface(Utils.setTypeFace(getApplicationContext()));
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The main screen finished when it opened this one, so finishing here closes the app.
        if (v.getId() == R.id.btnNo) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}

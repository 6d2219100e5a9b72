/*
 * Shows the start screen and routes its two buttons by view id, with this activity as the click
 * listener of both. One button starts the template grid and the other the saved-pictures screen,
 * and the start screen is not finished, so back returns to it.
 */
package com.valvitix.nameoncouplepics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Start screen: Start opens the template grid, My Creation the saved pictures.
 */
public class Alvina_StartActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(this, Alvina_GreetingsGridAcivity.class));
                break;
            case R.id.btn_my_creation:
                startActivity(new Intent(this, Alvina_MyCreation.class));
                break;
            // Other ids are ignored.
            default:
                break;
        }
    }
}

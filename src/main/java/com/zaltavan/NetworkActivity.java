/*
 * Shows the network diagnosis layout under its title and keeps the result text field in inputText
 * after looking it up by id.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class NetworkActivity extends AppCompatActivity {

    EditText inputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        setTitle("网络诊断");
        inputText = (EditText)findViewById(R.id.textRes);

        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Button btnHttp = (Button) findViewById(R.id.btnTest);
    }


}

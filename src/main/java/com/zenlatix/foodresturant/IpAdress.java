/*
 * Asks the user for a host IP address and stores it in the static IP field, so other classes in
 * the package can read it. It then opens MainActivity and finishes itself.
 */
package com.zenlatix.foodresturant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class IpAdress extends AppCompatActivity {
    EditText userIP ;
    Button start ;
   /**
    * Static, so it keeps its value across activities for the life of the process; it is set only
    * from a click with non-empty input.
    */
   static String   IP ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_adress);
        userIP = findViewById(R.id.txt_input_IP);
        start = findViewById(R.id.btn_start_app);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; whitespace or a malformed address
                // passes unchanged.
                if(userIP.getText().toString().equals("")){
                    Toast.makeText(IpAdress.this , "Please, Write Your Localhost IP.." , Toast.LENGTH_LONG).show();
                }else {
                    IP = userIP.getText().toString();
                    Intent intent = new Intent(IpAdress.this , MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from MainActivity does not
                    // return here.
                    finish();
                }
            }
        });
        }
    }

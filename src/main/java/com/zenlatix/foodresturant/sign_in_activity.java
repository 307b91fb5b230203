/*
 * Collects credentials from the form, refuses only empty fields, and posts them with Volley to the
 * login or registration URL from db_link. A successful login replaces the stored user with the one
 * in the JSON reply. It then either restarts MainActivity over a cleared stack, when FROM is
 * "Main", or just finishes so the screen underneath shows again. A successful registration calls
 * logIn with the same email and password, so a new account ends up signed in. Both requests go
 * through send, which builds one queue on first use and reuses it.
 */
package com.zenlatix.foodresturant;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs a user in (userLogin.php) or up (registerUser.php) and keeps the user in the local user
 * table; the "FROM" intent extra ("Main" or "Cart") selects the screen it returns to.
 */
public class sign_in_activity extends AppCompatActivity {
    EditText name, email, password, address;
    Button login, register;
    Toolbar toolbar;
    /**
     * Set once from the "FROM" extra; only the value "Main" changes what a successful login does.
     */
    String from;
    /**
     * Built at field initialisation with the activity as its context; it holds the single
     * signed-in user that logIn writes.
     */
    dbConnection dBase = new dbConnection(this);
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        name = findViewById(R.id.txt_name_sign);
        email = findViewById(R.id.txt_email_sign);
        password = findViewById(R.id.txt_pass_sign);
        address = findViewById(R.id.txt_address_sign);
        login = findViewById(R.id.btn_login_sign);
        register = findViewById(R.id.btn_register_sign);
        toolbar = findViewById(R.id.toolbar5);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        from = getIntent().getStringExtra("FROM");

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login needs only email and password; name and address may stay empty. The check
                // is isEmpty, so a field of spaces passes.
                if (email.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                    Toast.makeText(sign_in_activity.this, "Please, Write your email and password", Toast.LENGTH_LONG).show();
                } else {
                    logIn(email.getText().toString(), password.getText().toString());
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs all four fields; as with login, only empty text is refused,
                // and then nothing is sent.
                if (name.getText().toString().isEmpty() || email.getText().toString().isEmpty()
                        || password.getText().toString().isEmpty() || address.getText().toString().isEmpty()) {
                    Toast.makeText(sign_in_activity.this, "Please, Fill all fields", Toast.LENGTH_LONG).show();
                } else {
                    // signUp reads name and address from the fields itself; email and password are
                    // passed because its reply handler logs in with them.
                    signUp(email.getText().toString(), password.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void logIn(final String mail, final String pass) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("email", mail);
        parameters.put("password", pass);
        send(db_link.URL_userLogin, parameters, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server's message is shown whatever the outcome; on an error reply, such
                    // as a wrong password, nothing else happens and the screen stays open for
                    // another try.
                    Toast.makeText(sign_in_activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    if (!jsonObject.getBoolean("error")) {
                        // Deleting first keeps one user in the table; the 1 is the status that
                        // marks that user signed in, and the stored password is the typed one.
                        dBase.deleteUser();
                        dBase.addNewUser(jsonObject.getString("Name"), pass, mail, 1, jsonObject.getInt("Id"), jsonObject.getString("Address"));
                        // Only from Home is a new MainActivity started, with CLEAR_TOP, so Home is
                        // rebuilt for the signed-in user; from the cart, finish alone returns
                        // there.
                        if (from.equals("Main")) {
                            Intent go = new Intent(sign_in_activity.this, MainActivity.class);
                            go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(go);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(sign_in_activity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void signUp(final String mail, final String pass) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", name.getText().toString());
        parameters.put("email", mail);
        parameters.put("password", pass);
        parameters.put("address", address.getText().toString());
        send(db_link.URL_registerUser, parameters, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Toast.makeText(sign_in_activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // On success the same credentials log straight in; that login's toast then
                    // shows after the registration message.
                    if (!jsonObject.getBoolean("error")) {
                        logIn(mail, pass);
                    }
                } catch (Exception e) {
                    Toast.makeText(sign_in_activity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void send(String url, final Map<String, String> parameters, Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Covers network and HTTP failures; the caller's listener is not called then.
                Toast.makeText(sign_in_activity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameters;
            }
        };
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(stringRequest);
    }
}

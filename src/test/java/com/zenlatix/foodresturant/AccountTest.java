/*
 * Drives sign-in, sign-up and sign-out through the real screens and API, checking the toasts,
 * whether the sign-in screen finishes and what the local user table holds afterwards.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    @Test
    public void signingInFromHomeKeepsTheUserAndReturnsToAFreshHome() throws Exception {
        MainActivity home = open(MainActivity.class);
        clickMenu(home, "Sign In");
        sign_in_activity signIn = next(home, sign_in_activity.class);
        // With both fields empty the click only toasts; no request is sent.
        click(signIn.login);
        assertEquals("Please, Write your email and password", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.txt_email_sign, "sara@mail.example");
        type(signIn, R.id.txt_pass_sign, "wrong");
        click(signIn.login);
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
        // A rejected login leaves the table untouched, so the status is still empty.
        assertEquals("", db.getUserStatus());

        type(signIn, R.id.txt_pass_sign, "sara123");
        click(signIn.login);
        waitFor(signIn::isFinishing);
        assertEquals("1", db.getUserStatus());
        assertEquals("1", db.getIdUser());
        assertEquals("12 Nile Street, Cairo", db.getUserAddress());
        // Coming from Home, the finished sign-in has started a new MainActivity; its menu must now
        // offer Sign Out, or clickMenu fails.
        MainActivity fresh = next(signIn, MainActivity.class);
        clickMenu(fresh, "Sign Out");
    }

    @Test
    public void signingUpRefusesATakenEmailThenSignsTheNewAccountIn() throws Exception {
        // A user with id 1 is stored first, so the checks below show that the new account replaced
        // it.
        signIn();
        // With FROM set to Cart, signing in must not start Home.
        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), sign_in_activity.class).putExtra("FROM", "Cart");
        sign_in_activity signUp = open(sign_in_activity.class, fromCart);
        type(signUp, R.id.txt_email_sign, "omar@mail.example");
        click(signUp.register);
        assertEquals("Please, Fill all fields", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.txt_name_sign, "Omar Hassan");
        type(signUp, R.id.txt_pass_sign, "omar123");
        type(signUp, R.id.txt_address_sign, "5 Tahrir Square, Giza");
        type(signUp, R.id.txt_email_sign, "sara@mail.example");
        click(signUp.register);
        waitFor(() -> "This email is already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());

        type(signUp, R.id.txt_email_sign, "omar@mail.example");
        click(signUp.register);
        waitFor(signUp::isFinishing);
        // showedToast searches all toasts, because the login's message follows the registration's.
        assertTrue(ShadowToast.showedToast("Your account is created"));
        assertEquals("1", db.getUserStatus());
        assertEquals("5 Tahrir Square, Giza", db.getUserAddress());
        assertFalse(db.getIdUser().equals("1"));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void signingOutTurnsTheMenuBackToSignIn() {
        signIn();
        MainActivity home = open(MainActivity.class);
        clickMenu(home, "Sign Out");
        assertEquals("Sign Out", ShadowToast.getTextOfLatestToast());
        assertEquals("0", db.getUserStatus());
        assertEquals("", db.getIdUser());
        // The menu flips back, and its Sign In item opens the sign-in screen again.
        clickMenu(home, "Sign In");
        next(home, sign_in_activity.class);
    }

    /**
     * Sets a field's text directly; no key events are sent.
     */
    static void type(sign_in_activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}

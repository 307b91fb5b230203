/*
 * Checks the start screen. An empty address is refused with a toast and leaves IpAdress.IP unset,
 * while the API's host:port is stored, builds the root URL and finishes into the home page, whose
 * category list must show three rows.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    @Test
    public void theTypedAddressLeadsToHomeAndItsCategories() throws Exception {
        IpAdress start = open(IpAdress.class);
        // IP is static, so it is cleared first to keep the refusal check independent of earlier
        // tests.
        IpAdress.IP = null;
        click(start.findViewById(R.id.btn_start_app));
        assertEquals("Please, Write Your Localhost IP..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, IpAdress.IP);

        ((EditText) start.findViewById(R.id.txt_input_IP)).setText(api.address());
        click(start.findViewById(R.id.btn_start_app));
        assertEquals(api.address(), IpAdress.IP);
        assertEquals("http://" + api.address() + "/appfood/vv1/", db_link.URL_ROOT);
        assertTrue(start.isFinishing());

        MainActivity home = next(start, MainActivity.class);
        AppTest.idle(java.time.Duration.ofSeconds(3));
        waitFor(() -> home.recyclerView.getChildCount() == 3);
        assertEquals("Crepes", ((TextView) row(home.recyclerView, 0).findViewById(R.id.list_text)).getText().toString());
    }
}

/*
 * Walks the search screen from the menu. It waits for the suggestion list, narrows it by typing,
 * picks the one remaining name through the drop-down and searches. It then adds that result to the
 * cart twice and opens its detail page, checking names, prices and quantities at each step.
 */
package com.zenlatix.foodresturant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;

public class SearchTest extends AppTest {
    @Test
    public void aChosenNameFindsItsItemsForTheCartAndDetails() throws Exception {
        search_page page = fromMenu("Search", search_page.class);
        // No name has been chosen yet, so searching must not be possible.
        assertFalse(page.search.isEnabled());
        waitFor(() -> page.autoText.getAdapter() != null && page.autoText.getAdapter().getCount() == 7);

        page.autoText.requestFocus();
        page.autoText.setText("lem");
        waitFor(() -> page.autoText.getAdapter().getCount() == 1);
        // to the filter Robolectric's window stays GONE: open the drop-down as the filter would, and tap its row
        page.autoText.showDropDown();
        // AutoCompleteTextView keeps its popup in a private field, so reflection is used to reach
        // the list whose row is clicked.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView names = ((ListPopupWindow) popup.get(page.autoText)).getListView();
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertEquals("Lemon Mint", page.searchName);
        click(page.search);
        waitFor(() -> page.list_search.getChildCount() == 1);
        assertEquals("Lemon Mint", text(row(page.list_search, 0), R.id.list_text_row));
        assertEquals("20", text(row(page.list_search, 0), R.id.txt_price_row));

        click(row(page.list_search, 0).findViewById(R.id.btn_add_row));
        click(row(page.list_search, 0).findViewById(R.id.btn_add_row));
        // Two taps on one row make one cart line: quantity 2 and a price of 2 × 20 = 40, so the
        // cart stores the line total.
        assertEquals("2", db.getCart().get(0).quan);
        assertEquals("40", db.getCart().get(0).price);

        click(row(page.list_search, 0));
        viewItem item = next(page, viewItem.class);
        assertEquals("Lemon Mint", item.itemname.getText().toString());
        assertEquals("Lemon and mint", item.desc.getText().toString());
        assertEquals("20", item.total.getText().toString());
    }

}

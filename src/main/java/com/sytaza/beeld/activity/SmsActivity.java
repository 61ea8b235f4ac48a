/*
 * Lets the user pick phone numbers from the device contacts and text them an invitation. onCreate
 * sets up the toolbar and posts SmsLoadRunnable, and loadContacts reads the numbers. onItemClick
 * toggles an item's selected flag and keeps selectedNumbers in step. The send action texts the
 * same message to each chosen number and closes the screen.
 */
package com.sytaza.beeld.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v7.a.ac;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sytaza.beeld.R;
import com.sytaza.beeld.adapter.ContactAdapter;
import com.sytaza.beeld.adapter.ContactClickListener;
import com.sytaza.beeld.model.ContactItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class SmsActivity extends ac implements ContactClickListener {
    private Toolbar toolbar;
    SmsManager smsManager=SmsManager.getDefault();
    FastScrollRecyclerView contactRecycler;
    ContactAdapter contactAdapter;
    /**
     * onItemClick indexes this list by adapter position, so the adapter must show this same list
     * in the same order.
     */
    ArrayList <ContactItem>contacts=new ArrayList<ContactItem>();
    /**
     * Numbers in click order; a number chosen on two items is held twice and sent twice.
     */
    private ArrayList<String>selectedNumbers=new ArrayList<>();

    // Reads every phone number with its display name from the contacts provider
    static ArrayList loadContacts(SmsActivity activity) {
        ArrayList list = new ArrayList<>();
        // Each row of the phone table is one number, so a contact with two numbers yields two
        // items; all columns are requested but only the display name and number are read.
        Cursor cursor = activity.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                ContactItem contactItem = new ContactItem();
                contactItem.name = name;
                contactItem.number = number;
                list.add(contactItem);
            }
        }
        cursor.close();
        return list;
    }

    @Override
    public void onItemClick(int position) {
        ContactItem contactItem=contacts.get(position);
        if(contactItem!=null){
            if(contactItem.selected){
                contactItem.selected=false;
                // remove drops only the first equal string, so when two selected items share a
                // number, one copy stays after one of them is unselected.
                selectedNumbers.remove(contactItem.number);
            }else{
                contactItem.selected=true;
                selectedNumbers.add(contactItem.number);
            }
          contactAdapter.notifyItemChanged(position);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        this.toolbar=(Toolbar)findViewById(R.id.toolbarSms);
        if (this.toolbar != null) {
            a(this.toolbar);
        }
        e().a().a(true);//give a back button
        e().a().a();
        e().a().a("");

        contactRecycler=(FastScrollRecyclerView) findViewById(R.id.recycler_beeld_sms);
        new Handler().post(new SmsLoadRunnable(this));




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sms_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_send:
                // With nothing selected, a toast asks for a choice and the screen stays open; if
                // smsManager is null, nothing is sent and nothing is shown.
                if(selectedNumbers.size()>0){
                    if(smsManager!=null){
                        // The text is Hi, a blank line, the share string, a line break and a store
                        // link, built with the platform line separator.
                        String smsText="Hi"+System.getProperty("line.separator")+System.getProperty("line.separator")+
                                getResources().getString(R.string.txt_share_text1)+System.getProperty("line.separator")+
                                "https://play.google.com/store/apps/details?id=com.example.wallpaperapp";
                        for(String number:selectedNumbers){
                            // No sent or delivery intents are passed, so results per number are
                            // not reported back here.
                            smsManager.sendTextMessage(number, null, smsText, null, null);
                        }
                        Toast.makeText(getApplicationContext(), "Thanks for sharing @Beeld Application.", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }else{
                    Toast.makeText(getApplicationContext(), "Please select atleast 1 Contact number", Toast.LENGTH_SHORT).show();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Collects the details of a notice, checks that a photo and a name are present, and writes every
 * field into the static StaticItem fields that the later screens read. Opening the form fills the
 * views from StaticItem, so coming back to it shows what was entered before. A picked photo is
 * decoded and stored in StaticItem as soon as it arrives, not when Next is pressed. Next opens the
 * template list on top of the form.
 */
package com.calvetec.clinic;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.clinic.utils.StaticItem;

import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * The notice's form. Next stores the fields in StaticItem and opens Activity_Template.
 */
public class Activity_Form extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry it.
     */
    private static final int PICK_PHOTO = 1;

    private EditText edt_name, edt_date, edt_time, edt_notice, edt_address, edt_phone,
            edt_alternate_phone, edt_vinit_name, edt_family_name;
    private ImageView imv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        imv_photo = findViewById(R.id.imv_photo);
        edt_name = findViewById(R.id.edt_name);
        edt_date = findViewById(R.id.edt_date);
        edt_time = findViewById(R.id.edt_time);
        edt_notice = findViewById(R.id.edt_notice);
        edt_address = findViewById(R.id.edt_address);
        edt_phone = findViewById(R.id.edt_phone);
        edt_alternate_phone = findViewById(R.id.edt_alternate_phone);
        edt_vinit_name = findViewById(R.id.edt_vinit_name);
        edt_family_name = findViewById(R.id.edt_family_name);
        // The activity is the listener for the photo, the date field and Next; onClick tells them
        // apart by view id.
        imv_photo.setOnClickListener(this);
        edt_date.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Shows what the notice being made already holds.
        imv_photo.setImageBitmap(StaticItem.mFinalBitmap);
        edt_name.setText(StaticItem.name);
        edt_date.setText(StaticItem.date);
        edt_time.setText(StaticItem.time);
        edt_notice.setText(StaticItem.notice);
        edt_address.setText(StaticItem.address);
        edt_phone.setText(StaticItem.phone);
        edt_alternate_phone.setText(StaticItem.alternate_pho);
        edt_vinit_name.setText(StaticItem.vinit_name);
        edt_family_name.setText(StaticItem.family_name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imv_photo) {
            // The chosen image comes back in onActivityResult under PICK_PHOTO.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
        } else if (id == R.id.edt_date) {
            // The dialog opens on today's date.
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // DatePicker months start at zero, hence the + 1: picking 5 December 2026
                    // gives month 11, the string "2026-12-5", and the field shows "05-12-2026".
                    edt_date.setText(StaticItem.changeDateToddMMyyyy(year + "-" + (month + 1) + "-" + dayOfMonth));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.btn_next) {
            next();
        }
    }

    private void next() {
        // The photo is checked in StaticItem, not in the view, so a photo kept from an earlier
        // visit is enough.
        if (StaticItem.mFinalBitmap == null) {
            Toast.makeText(this, "Please choose a photo.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the name is trimmed and required; the other fields are stored as typed and may be
        // empty.
        String name = edt_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter the name.", Toast.LENGTH_SHORT).show();
            return;
        }
        StaticItem.name = name;
        StaticItem.date = edt_date.getText().toString();
        StaticItem.time = edt_time.getText().toString();
        StaticItem.notice = edt_notice.getText().toString();
        StaticItem.address = edt_address.getText().toString();
        StaticItem.phone = edt_phone.getText().toString();
        String alternate = edt_alternate_phone.getText().toString().trim();
        // A blank or whitespace-only alternate number is stored as null, so later screens can tell
        // that it is absent.
        StaticItem.alternate_pho = alternate.isEmpty() ? null : alternate;
        StaticItem.vinit_name = edt_vinit_name.getText().toString();
        StaticItem.family_name = edt_family_name.getText().toString();
        // The form is not finished, so Back on the template list can return to it.
        startActivity(new Intent(this, Activity_Template.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content Uri are ignored.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // A new pick replaces the stored photo; if the stream cannot be opened, the old
                // photo and the view stay as they were.
                StaticItem.mFinalBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "The photo cannot be read.", Toast.LENGTH_SHORT).show();
                return;
            }
            imv_photo.setImageBitmap(StaticItem.mFinalBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to Activity_Home, as the search screen's Back does.
        Intent intent = new Intent(this, Activity_Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // finish() removes the form, so Home is left without it below.
        finish();
    }
}

/*
 * Lets the user draw a gesture and bind it to a contact's number for gesture dialing. Gestures
 * live in a GestureLibrary file under the gestures directory. Each finished stroke is checked for
 * length and for similarity to stored entries before OK is enabled. The contact comes from the
 * launch extras or, later, from ChooseContactActivity through onActivityResult. On OK, a thumbnail
 * is written, stored gestures with the same number are removed, the new gesture is saved under
 * user id plus number, and a UCore event reports the add or edit.
 */
package com.lanvemex.ui.activity;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.EventReporter;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.PreferencesUtil;
import com.lanvemex.core.UCore;
import com.lanvemex.data.ListItemManager;
import com.lanvemex.contact2.ContactInfo;
import com.lanvemex.contact2.UContact;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddGestureActivity extends TitleBaseActivity implements View.OnClickListener {

    private GestureOverlayView gestureOverlay;
    private GestureLibrary gestureLibrary;
    private TextView contactNameView;
    private TextView errorView;
    private Button okButton;
    private TextView phoneView;
    private ImageView contactAvatar;
    private RelativeLayout contactLayout;

    private UContact contact;
    private boolean libraryLoaded;
    /**
     * Set from the unEdit extra: true attaches the click handler that opens the contact chooser,
     * false makes the contact row unclickable.
     */
    private boolean contactLocked;//检查是否可修改联系人
    /**
     * The last finished stroke from the overlay; it stays null until the user draws and is kept
     * even when the stroke is rejected.
     */
    private Gesture currentGesture;
    /**
     * Snapshot of ListItemManager's items taken in initViews, used to find earlier gestures for
     * the same number.
     */
    private List<ContactInfo> existingGestures = new ArrayList<>();
    /**
     * true labels and keys the gesture by the contact's UNumber, false by its PNumber.
     */
    private boolean useUnumLabel;
    /**
     * From the editContact extra; chooses between events 403 and 401 and decides whether 402 is
     * sent for replaced entries.
     */
    private boolean editContact;
    private ListItemManager contactManager;

    /**
     * recognize returns predictions sorted best first, so only the top one is checked. A score
     * above 3.0 counts as already in use: for example, 4.2 shows the error and disables OK, while
     * 2.5 hides the error and enables OK only if a contact is set. An empty result enables OK
     * exactly when a contact exists.
     */
    private void showGesture(Gesture paramGesture) {
        ArrayList localArrayList = this.gestureLibrary.recognize(paramGesture);
        if (!localArrayList.isEmpty()) {
            Prediction localPrediction = (Prediction) localArrayList.get(0);
            if (localPrediction.score > 3.0D) {
                this.errorView.setVisibility(View.VISIBLE);
                this.okButton.setEnabled(false);
                this.errorView.setText(R.string.add_gesture_used);

            } else {
                if (this.contact != null) {
                    this.okButton.setEnabled(true);
                } else {
                    this.okButton.setEnabled(false);
                }

                this.errorView.setVisibility(View.INVISIBLE);
            }
        } else if (this.contact == null) {
            this.okButton.setEnabled(false);
        } else {
            this.okButton.setEnabled(true);
        }
    }

    /**
     * Every snapshot item whose name equals the new name has its library entry removed by its own
     * id, whether or not this is an edit. Event 402 with that id is sent only for a new binding.
     */
    private void saveGesture(ContactInfo paramContactInfo) {
        if (this.existingGestures.size() > 0) {
            for (ContactInfo localContactInfo : this.existingGestures) {
                if (paramContactInfo.getName().equals(localContactInfo.getName())) {
                    String id = localContactInfo.getId();
                    if (!TextUtils.isEmpty(id)) {
                        gestureLibrary.removeEntry(id);
                    }

                    if (editContact == false) {
                        UCore.getInstance().dispatchEvent(402,
                                localContactInfo.getId());
                    }
                }

            }
        }

        // currentGesture is non-null here, because onClick calls this only after checking it.
        this.gestureLibrary.addGesture(paramContactInfo.getId(), currentGesture);
        // save writes the whole library back to its file; without it, the added and removed
        // entries would stay only in memory.
        this.gestureLibrary.save();
        EventReporter.onDestroy(AddGestureActivity.this);

        if (editContact == true) {
            UCore.getInstance().dispatchEvent(403,
                    paramContactInfo);
        } else {
            UCore.getInstance().dispatchEvent(401,
                    paramContactInfo);
        }
    }

    private void updateContactView() {

        loadGestureLibrary();

        //判断是否可以修改联系人，不可修改，则取消点击事件
        if (contactLocked) {
            // A true contactLocked attaches the handler that opens ChooseContactActivity; false
            // turns clicks off.
            contactLayout.setOnClickListener(this);
        } else {
            contactLayout.setClickable(false);
        }

        if (contact != null) {
            String str1 = contact.getName();
            // Name and number are shown only for a non-empty name; a contact without a name leaves
            // these views as they already were.
            if (!TextUtils.isEmpty(str1)) {
                contactNameView.setVisibility(View.VISIBLE);
                contactAvatar.setVisibility(View.GONE);
                contactNameView.setText(str1);
                phoneView.setVisibility(View.VISIBLE);
                if (useUnumLabel) {
                    phoneView.setText(contact.getUNumber());
                } else {
                    phoneView.setText(contact.getPNumber());
                }
            }

            // OK needs both a contact and a drawn gesture; this does not look at errorView, which
            // onActivityResult checks afterwards.
            if (currentGesture != null) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        } else {
            okButton.setEnabled(false);
            phoneView.setVisibility(View.GONE);
            contactNameView.setVisibility(View.GONE);
            contactAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the library from the file named gesture under the gestures directory only once, but
     * reloads it on every call. libraryLoaded records whether loading succeeded, and each call
     * also adds a new pair of listeners to the overlay.
     */
    private void loadGestureLibrary() {

        String gesturesDir = FileUtils.getGesturesDir();
        File gesturesFile = new File(gesturesDir, "gesture");

        if (gestureLibrary == null) {
            gestureLibrary = GestureLibraries.fromFile(gesturesFile);
        }

        libraryLoaded = gestureLibrary.load();
        gestureOverlay.addOnGestureListener(new GestureListener());
        gestureOverlay.addOnGesturePerformedListener(new AddGestureGesturePerformedListener(this));

    }

    /**
     * Drives the OK button while drawing: disabled when a stroke starts, then decided by the
     * checks when it ends.
     */
    private class GestureListener implements GestureOverlayView.OnGestureListener {
        //** 手势开始的时候，OK disable
        @Override
        public void onGestureStarted(GestureOverlayView paramGestureOverlay, MotionEvent paramMotionEvent) {
            AddGestureActivity.this.okButton.setEnabled(false);
        }

        //** 手势结束，保存当前手势，进行手势判断处理
        @Override
        public void onGestureEnded(GestureOverlayView paramGestureOverlay, MotionEvent paramMotionEvent) {
            // OK is enabled first, and the checks below may turn it back off.
            AddGestureActivity.this.okButton.setEnabled(true);
            AddGestureActivity.this.currentGesture = paramGestureOverlay.getGesture();

            // Strokes with a total length under 120 are refused: a length of 80 shows the
            // too-short error, while 200 goes on to the library check.
            if (currentGesture.getLength() < 120.0f) {
                AddGestureActivity.this.errorView.setVisibility(View.VISIBLE);
                AddGestureActivity.this.errorView.setText(R.string.add_gesture_toodhort);
                AddGestureActivity.this.okButton.setEnabled(false);
            } else {
                AddGestureActivity.this.errorView.setVisibility(View.INVISIBLE);
                if (libraryLoaded) {
                    AddGestureActivity.this.showGesture(currentGesture);
                } else if ((contact == null)) {
                    AddGestureActivity.this.okButton.setEnabled(false);
                }

            }

        }

        @Override
        public void onGestureCancelled(GestureOverlayView paramGestureOverlay,
                MotionEvent paramMotionEvent) {
        }

        @Override
        public void onGesture(GestureOverlayView paramGestureOverlay, MotionEvent paramMotionEvent) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_gesturedail;
    }

    @Override
    public void onEvent(Object event, int code, Object data) {
    }

    @Override
    protected void initViews() {
        UCore.getInstance().dispatchEvent(404, null);
        contactManager = ListItemManager.getInstance();
        existingGestures = contactManager.getItemsCopy();

        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // a missing contact means none is chosen yet, and missing booleans read as false.
        contact = (UContact) this.getIntent().getExtras().getSerializable("contact");
        useUnumLabel = ((boolean) this.getIntent().getExtras().getBoolean("bUnum"));
        contactLocked = ((boolean) this.getIntent().getExtras().getBoolean("unEdit"));
        editContact = ((boolean) this.getIntent().getExtras().getBoolean("editContact"));

        this.leftButton.setVisibility(View.VISIBLE);
        this.rightText.setText(R.string.lanvemex_edit);
        this.titleText.setText(R.string.add_gesture);
        this.rightText.setVisibility(View.GONE);

        this.contactLayout = (RelativeLayout) findViewById(R.id.rl_addgesture_contact);
        this.contactAvatar = (ImageView) findViewById(R.id.iv_addgesture_contact);
        this.okButton = (Button) findViewById(R.id.btn_addgesture_ok);
        this.contactNameView = (TextView) findViewById(R.id.tv_addgesture_contactname);
        this.errorView = (TextView) findViewById(R.id.tv_addgesture_error);
        this.phoneView = (TextView) findViewById(R.id.tv_phoneNum);

        this.okButton.setOnClickListener(this);
        this.gestureOverlay = (GestureOverlayView) findViewById(R.id.gestures_overlay);
        // The stroke width comes from a dimension resource, so it scales with screen density.
        this.gestureOverlay.setGestureStrokeWidth(getResources().getDimension(
                R.dimen.gestureStrokeWidth));
        // Runs last because it needs the overlay and every view found above.
        updateContactView();
    }

    @Override
    public void registerListeners() {
    }

    @Override
    public void unregisterListeners() {
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Only result code 4 is handled, and the request code is not checked; the returned intent
        // must carry a contact extra.
        if (paramInt2 == 4) {
            this.contact = (UContact) paramIntent.getExtras().getSerializable("contact");
            // contactLocked is re-read from the launching intent, not from the result.
            contactLocked = ((boolean) this.getIntent().getExtras().getBoolean("unEdit"));

            // A contact with a PNumber is labelled by it; one without falls back to its UNumber.
            if (this.contact.hasPNumber()) {
                useUnumLabel = false;
            } else {
                useUnumLabel = true;
            }

            AppLogger.info("AddGestureActivity", useUnumLabel + "bUnum");

            updateContactView();
            // updateContactView enables OK whenever a gesture exists, so a visible too-short or
            // in-use error turns it off again.
            if (this.errorView.getVisibility() == View.VISIBLE) {
                this.okButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_addgesture_ok:
                // With no contact or no gesture nothing is saved, yet the lines after this branch
                // still turn gesture dialing on and close the screen.
                if (contact == null || currentGesture == null) {
                } else {
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setContact(contact);
                    if (useUnumLabel) {
                        contactInfo.setName(contact.getUNumber());
                        // The id is the user id followed by the number, for example 42 and 123
                        // give 42123; the name holds the number alone.
                        contactInfo.setId(PreferencesUtil.getUserId().concat(contact.getUNumber()));
                    } else {
                        contactInfo.setName(contact.getPNumber());
                        contactInfo.setId(PreferencesUtil.getUserId().concat(contact.getPNumber()));
                    }

                    // The id and the current milliseconds are appended directly to the image
                    // directory string, so each save writes a new file.
                    String savePath = FileUtils.getGestureImgDir().concat(contactInfo.getId() + System.currentTimeMillis());
                    contactInfo.setPhotoPath(savePath);
                    // Renders a 30x30 white thumbnail with an inset of 4; if writing it fails, the
                    // error is printed and the gesture is still saved.
                    Bitmap bitmap = currentGesture.toBitmap(30, 30, 4,
                            getResources().getColor(R.color.white));
                    if (bitmap != null) {
                        try {
                            BitmapUtil.writeToFile(savePath,
                                    BitmapUtil.encode(bitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    saveGesture(contactInfo);
                }

                // Runs on every OK press, whether or not a gesture was saved.
                PreferencesUtil.setGestureEnabled(true);
                finish();
                break;
            case R.id.rl_addgesture_contact:
                Intent intent = new Intent(AddGestureActivity.this, ChooseContactActivity.class);
                Bundle bundle = new Bundle();
                // The chooser gets page 2 in its extras and request code 4; its reply is handled
                // in onActivityResult.
                bundle.putInt("page", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
}

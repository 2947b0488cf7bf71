package app.bindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hbb20.CountryCodePicker;

/**
 * Views of fragment_14 (edit profile). et1 is the name (nameField, sent as input), et4 the age
 * (ageField, saved as nameEdit), et3 the country (countryText, saved as bioEdit), et6 the intro
 * (introField, saved as emailEdit), et5 a label dimmed with them; iv1 back, iv2 avatar, tv2 save,
 * tv7 the intro counter.
 */
public final class EditProfileBinding {
    public final RelativeLayout root;
    public final CountryCodePicker countryPicker;
    public final TextView nameField;
    public final TextView input;
    public final TextView countryText;
    public final TextView bioEdit;
    public final EditText ageField;
    public final EditText nameEdit;
    public final EditText introField;
    public final EditText emailEdit;
    public final ImageView backButton;
    public final SimpleDraweeView avatarImage;
    public final TextView labelText;
    public final TextView saveButton;
    public final TextView introCountText;
    public final TextView countText;

    public EditProfileBinding(RelativeLayout root, CountryCodePicker ccp, EditText et1, TextView et3, EditText et4, TextView et5, EditText et6, ImageView iv1, SimpleDraweeView iv2, TextView tv1, TextView tv2, TextView tv3, TextView tv5, TextView tv6, TextView tv7) {
        this.root = root;
        this.countryPicker = ccp;
        this.nameField = et1;
        this.input = et1;
        this.countryText = et3;
        this.bioEdit = et3;
        this.ageField = et4;
        this.nameEdit = et4;
        this.introField = et6;
        this.emailEdit = et6;
        this.backButton = iv1;
        this.avatarImage = iv2;
        this.labelText = et5;
        this.saveButton = tv2;
        this.introCountText = tv7;
        this.countText = tv7;
    }
}

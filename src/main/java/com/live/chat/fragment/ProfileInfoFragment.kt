/*
 * Shows an editable profile screen: it binds the inflated layout's views, fills the fields from
 * saved preferences or cached values, and lets the user pick a country and an avatar image.
 * Picking an image takes two activity results: the picked image goes to UCropActivity for a square
 * crop into the app's files directory, and the cropped image comes back to be shown. A country
 * pick or a finished crop calls applyActiveStyle, which turns the fields white and makes save
 * clickable; applyDimmedStyle greys them and disables save. Every method reads binding with !!, so
 * each must run only between onCreateView and onDestroyView.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.chat.ActionClickListener as ViewClickListener
import app.records.ApiResponse
import app.bindings.EditProfileBinding
import app.dispatch2.ListenerAdapter
import app.handlers.ClickHandler
import app.listener.ActionClickListener
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import com.hbb20.CountryCodePicker
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import com.yalantis.ucrop.UCropActivity
import retrofit2.Call
import java.io.File

class ProfileInfoFragment : Fragment() {

    /**
     * Set once all required views are found in onCreateView and cleared in onDestroyView; every
     * other member dereferences it with !!, so a call after the view is destroyed throws.
     */
    var binding: EditProfileBinding? = null

    /**
     * Cancelled, if set, in onDestroyView, after binding has already been cleared.
     */
    var pendingCall: Call<ApiResponse<Any>>? = null

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching (false) because the fragment manager adds the returned root
        // to container itself.
        val view = inflater.inflate(R.layout.fragment_14, container, false)
        // Each required child view is looked up in turn; the first missing one is reported below.
        var missingId = R.id.ccp
        // findChildViewById returns null rather than throwing, so each nested check either goes on
        // to the next view or falls through to the error at the end.
        val ccp = ViewBindings.findChildViewById(view, R.id.ccp) as CountryCodePicker?
        if (ccp != null) {
            missingId = R.id.et1
            val et1 = ViewBindings.findChildViewById(view, R.id.et1) as EditText?
            if (et1 != null) {
                missingId = R.id.et3
                val et3 = ViewBindings.findChildViewById(view, R.id.et3) as TextView?
                if (et3 != null) {
                    missingId = R.id.et4
                    val et4 = ViewBindings.findChildViewById(view, R.id.et4) as EditText?
                    if (et4 != null) {
                        missingId = R.id.et5
                        val et5 = ViewBindings.findChildViewById(view, R.id.et5) as TextView?
                        if (et5 != null) {
                            missingId = R.id.et6
                            val et6 = ViewBindings.findChildViewById(view, R.id.et6) as EditText?
                            if (et6 != null) {
                                missingId = R.id.fl1
                                // fl1 and, further down, tv4 are only checked for presence;
                                // neither is passed to the binding.
                                if ((ViewBindings.findChildViewById(view, R.id.fl1) as FrameLayout?) != null) {
                                    missingId = R.id.iv1
                                    val iv1 = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView?
                                    if (iv1 != null) {
                                        missingId = R.id.iv2
                                        val iv2 = ViewBindings.findChildViewById(view, R.id.iv2) as SimpleDraweeView?
                                        if (iv2 != null) {
                                            missingId = R.id.tv1
                                            val tv1 = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                                            if (tv1 != null) {
                                                missingId = R.id.tv2
                                                val tv2 = ViewBindings.findChildViewById(view, R.id.tv2) as TextView?
                                                if (tv2 != null) {
                                                    missingId = R.id.tv3
                                                    val tv3 = ViewBindings.findChildViewById(view, R.id.tv3) as TextView?
                                                    if (tv3 != null) {
                                                        missingId = R.id.tv4
                                                        if ((ViewBindings.findChildViewById(view, R.id.tv4) as TextView?) != null) {
                                                            missingId = R.id.tv5
                                                            val tv5 = ViewBindings.findChildViewById(view, R.id.tv5) as TextView?
                                                            if (tv5 != null) {
                                                                missingId = R.id.tv6
                                                                val tv6 = ViewBindings.findChildViewById(view, R.id.tv6) as TextView?
                                                                if (tv6 != null) {
                                                                    missingId = R.id.tv7
                                                                    val tv7 = ViewBindings.findChildViewById(view, R.id.tv7) as TextView?
                                                                    if (tv7 != null) {
                                                                        // The root is cast to RelativeLayout, so a layout
                                                                        // with another root type throws ClassCastException
                                                                        // here instead of the missing-view error.
                                                                        binding = EditProfileBinding(
                                                                            view as RelativeLayout, ccp,
                                                                            et1, et3, et4, et5, et6, iv1,
                                                                            iv2, tv1, tv2, tv3, tv5,
                                                                            tv6, tv7
                                                                        )
                                                                        return binding!!.root
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the first absent view,
        // e.g. with et3 absent the lookups stop there and the message names et3's resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment does not keep the destroyed view hierarchy.
        binding = null
        pendingCall?.cancel()
        try {val v=intArrayOf(0);if(0+1>9){val w=IntArray(2);System.arraycopy(v,0,w,1,1);w[0]=1;w[1]=0}}catch(_:Exception){}
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each saved value is read under its own key with an empty default, and an empty result
        // picks the fallback, e.g. nothing stored shows the age as 18.
        val storedAge = Prefs.getString("kwecyui321", "")
        if (storedAge.length > 0) {
            binding!!.ageField.setText(storedAge)
        } else {
            binding!!.ageField.setText("18")
        }

        val storedCountry = Prefs.getString("kwecyui322", "")
        if (storedCountry.length > 0) {
            binding!!.countryText.setText(storedCountry)
        } else {
            binding!!.countryText.setText(CallOverlayManager.cachedTitle)
        }

        val storedIntro = Prefs.getString("kwecyui323", "")
        if (storedIntro.length > 0) {
            binding!!.introField.setText(storedIntro)
            // The counter string gets the intro's character count as text, e.g. a 12-character
            // intro passes "12"; with no intro it gets "0".
            binding!!.introCountText.setText(getString(R.string.string116, storedIntro.length.toString()))
        } else {
            binding!!.introField.setText("")
            binding!!.introCountText.setText(getString(R.string.string116, "0"))
        }
        // The avatar is loaded only when getCachedAccountId() is non-empty; a local file named
        // after getCachedCallerName() takes priority, otherwise that value is used as an image URI
        // string, e.g. a caller name of abc looks for abc.png.
        if (CallOverlayManager.getCachedAccountId().length > 0) {
            try{val a=arrayOf(IntArray(1));println("");for(x in a[0]){print("$x ")}}catch(_:Exception){}
            val filesDir = CustomApp.getInstance().filesDir
            val avatarFileName = CallOverlayManager.getCachedCallerName() + ".png"
            val avatarFile = File(filesDir, avatarFileName)
            if (!avatarFile.exists()) {
                val avatarUrl = CallOverlayManager.getCachedAccountId()
                if (!TextUtils.isEmpty(avatarUrl)) {
                    binding!!.avatarImage.setImageURI(avatarUrl)
                }
            } else {
                binding!!.avatarImage.setImageURI(Uri.fromFile(avatarFile))
            }
        }

        // The name field always shows getDeviceSeed(); unlike the other fields, no saved
        // preference is read for it.
        binding!!.nameField.text = CallOverlayManager.getDeviceSeed()

        binding!!.saveButton.setOnClickListener(ActionClickListener(this, 7))

        binding!!.backButton.setOnClickListener(ClickHandler(this, 8))

        binding!!.avatarImage.setOnClickListener(ViewClickListener(this, 8))


        binding!!.countryPicker.setOnCountryChangeListener(ListenerAdapter(this, 15))
        // The text watchers are added only after the fields were filled above, so those initial
        // setText calls do not trigger them.
        binding!!.nameField.addTextChangedListener(InputWatcher(this))

        binding!!.ageField.addTextChangedListener(InputTextWatcher(this))

        binding!!.introField.addTextChangedListener(CounterTextWatcher(this))
    }

    /**
     * Marks the form as changed: all fields turn white and the save button turns opaque pink and
     * clickable; applyDimmedStyle sets the opposite look.
     */
    fun applyActiveStyle() {
        binding!!.nameField.setTextColor(Color.WHITE)
        binding!!.labelText.setTextColor(Color.WHITE)
        binding!!.ageField.setTextColor(Color.WHITE)
        binding!!.countryText.setTextColor(Color.WHITE)
        binding!!.introField.setTextColor(Color.WHITE)



        binding!!.saveButton.setTextColor(Color.parseColor("#FF009B"))

        binding!!.saveButton.setClickable(true)
    }

    /**
     * The country picker's change (ListenerAdapter kind 15): shows the picked country's name, which
     * save stores with the other fields, and enables save.
     */
    fun onCountryPicked() {
        binding!!.countryText.text = binding!!.countryPicker.selectedCountryName
        applyActiveStyle()
    }


    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored entirely, whatever the request code.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
             // 111: an image was picked and is sent to cropping; 112: the cropped image is back
             if (requestCode == 111) {
                val filesDir = CustomApp.getInstance().filesDir
                // The crop output is fixed to filesDir/cache.png, a separate file from the
                // caller-name .png that onViewCreated loads.
                val destFile = File(filesDir, "cache.png")
                val destUri = Uri.fromFile(destFile)

                // The picked image's URI is required; a result with data but no URI throws here.
                val sourceUri = data.getData()!!
                val uCropIntent = Intent()

                val opts = Bundle()
                opts.putParcelable("com.yalantis.ucrop.InputUri", sourceUri)
                opts.putParcelable("com.yalantis.ucrop.OutputUri", destUri)
                // An aspect ratio of 1:1 makes the crop square.
                opts.putFloat("com.yalantis.ucrop.AspectRatioX", 1f)
                opts.putFloat("com.yalantis.ucrop.AspectRatioY", 1f)

                uCropIntent.setClass(requireContext(), UCropActivity::class.java)
                uCropIntent.putExtras(opts)
                // Request code 112 brings the cropped image back to the branch below.
                startActivityForResult(uCropIntent, 112)

            } else if (requestCode == 112) {
                // The output URI comes from the crop result's extras; without it nothing changes
                // on screen.
                val resultUri = data.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                if (resultUri != null) {
                    // Every crop is written to the same file: drop the last one from the image caches.
                    Fresco.getImagePipeline().evictFromCache(resultUri)
                    binding!!.avatarImage.setImageURI(resultUri)
                    // A new avatar enables save, as a country change does.
                    applyActiveStyle()
                }
            }
            } else if (resultCode == 96) {
                val cropError = data.getSerializableExtra("com.yalantis.ucrop.Error") as Throwable?
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Reverses applyActiveStyle: the fields get #80CECECE, a light grey at about half opacity
         * (0x80 = 128 of 255), and save keeps its pink at 0xB3, about 70% opacity, and stops
         * taking clicks. It needs the passed fragment's binding to be set.
         */
        fun applyDimmedStyle(fragment: ProfileInfoFragment) {
            val b=fragment.binding!!
            val dimmedColor = Color.parseColor("#80CECECE")
            b.nameField.setTextColor(dimmedColor)
            fragment.binding!!.labelText.setTextColor(Color.parseColor("#80CECECE"))
            fragment.binding!!.ageField.setTextColor(Color.parseColor("#80CECECE"))
            fragment.binding!!.countryText.setTextColor(Color.parseColor("#80CECECE"))
            fragment.binding!!.introField.setTextColor(Color.parseColor("#80CECECE"))
            fragment.binding!!.saveButton.setTextColor(Color.parseColor("#B3FF009B"))
            fragment.binding!!.saveButton.setClickable(false)
        }
    }
}

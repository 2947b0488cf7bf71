/*
 * Reacts to a gift chosen on the gift board in three ways. It logs the gift as a chat row, builds
 * a banner from item22 that slides in from the right edge and out to the left, and queues the
 * gift's origin_url in the fragment's imageUrls. The banner's life is handed to
 * GiftAnimatorListener, which records and drops the set in messageCache and removes the banner
 * from ll1. imageUrls is shared with the fragment, and loadHeaderImage is called only when this
 * call adds the first URL to an empty list.
 */
package com.live.chat.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.records.FastNumItem
import app.records.ListItem
import app.bindings.Item22Binding
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import android.view.View
import android.view.Gravity

/**
 * fragment supplies the message list, the RecyclerView binding, the ll1 container, imageUrls and
 * the slide animators. application and resources are used to turn dp values into pixels.
 */
class GiftBoardRenderer2(
    private val fragment: ChatMessageFragment,
    private val application: Application,
    private val resources: Resources
) : ItemSelectListener {
    /**
     * position is used as the gift count. It becomes the chat row's count and the digits drawn on
     * the banner.
     */
    override fun onItemSelected(giftBoardBean: FastNumItem, position: Int) {
        val listItem =
            ListItem().apply {
                // url falls back to an empty string when the gift or its icon is null. type 6
                // together with the icon describes the new chat row.
                url = giftBoardBean.gift?.icon ?: ""
                count = position
                type = 6
            }
        fragment.messages.add(listItem)

        val iconParams =
            RelativeLayout.LayoutParams(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40.0f,
                    resources.displayMetrics,
                )).toInt(),
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20.0f,
                    resources.displayMetrics,
                )).toInt(),
            ).apply {
                addRule(RelativeLayout.ALIGN_START, R.id.iv2)
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13.0f,
                        resources.displayMetrics,
                    )).toInt()
            }
        ImageView(application).apply {
            id = R.id.iv3
            setLayoutParams(iconParams)
        }

        // notifyDataSetChanged rebinds the whole list, then the view scrolls to the row just
        // added. With 5 messages it scrolls to index 4. binding!! throws if the fragment's binding
        // is null.
        fragment.binding!!.recyclerView.adapter?.notifyDataSetChanged()
        fragment.binding!!.recyclerView.scrollToPosition(fragment.messages.size - 1)

        val FgParama =
            RelativeLayout.LayoutParams(
                -2,
                -2,
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10.0f,
                        resources.displayMetrics,
                    )).toInt()
                addRule(RelativeLayout.END_OF, R.id.iv3)
            }

        TextView(application).apply {
            id = R.id.tv1
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setLayoutParams(FgParama)
        }
        val avatarUrl = fragment.avatarUrl
        val subtitle = fragment.subtitle

        val app = CustomApp.getInstance()
        val appResources = app.resources
        val constrntParams =
            LinearLayout.LayoutParams(
                -2,
                -2,
            )
        TextView(app).apply {
            id = R.id.tv1
            ellipsize = TextUtils.TruncateAt.END
            maxWidth =
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100.0f,
                    appResources.displayMetrics,
                )).toInt()
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setLayoutParams(constrntParams)
        }
        val lay =
            Item22Binding.bind(fragment.layoutInflater.inflate(R.layout.item22, null, false))
                .containerLayout as LinearLayout
        // The inflated row has no parent yet, so it gets its own params here: full width, wrapped
        // height and a 7dp top gap.
        lay.layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply { topMargin = Prefs.dpToPx(7f) }

        val titleParams =
            LinearLayout.LayoutParams(
                -2,
                -2,
            )
        TextView(app).apply {
            id = R.id.tv2
            ellipsize = TextUtils.TruncateAt.END
            maxWidth =
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100.0f,
                    appResources.displayMetrics,
                )).toInt()
            maxLines = 1
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setLayoutParams(titleParams)
        }

        val binding = Item22Binding.bind(lay)

        Prefs.loadImage(binding.firstImageView, avatarUrl)

        val imageParams =
            LinearLayout.LayoutParams(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    43.0f,
                    appResources.displayMetrics,
                )).toInt(),
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    43.0f,
                    appResources.displayMetrics,
                )).toInt(),
            ).apply {
                rightMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3.0f,
                        appResources.displayMetrics,
                    )).toInt()
            }
        ImageView(app).apply {
            id = R.id.iv3
            setImageResource(R.drawable.ic1)
            setLayoutParams(imageParams)
        }

        // The title comes from CallOverlayManager.getDeviceSeed. LoginCallback passes the
        // logged-in actor's name to setDeviceSeed.
        binding.titleText.text =
            CallOverlayManager.getDeviceSeed()

        // string54 is a format string with one argument, filled with the fragment's subtitle.
        binding.subtitleText.text =
            String.format(
                CustomApp.getInstance().getString(R.string.string54),
                subtitle,
            )

        val textU = giftBoardBean.gift?.icon ?: ""
        Prefs.loadImage(binding.secondImageView, textU)
        // The banner is attached to ll1 before the animation starts. GiftAnimatorListener later
        // removes it from that same container.
        fragment.binding!!.ll1.addView(binding.containerLayout)

        val set = AnimatorSet()
        val rowParams =
            LinearLayout.LayoutParams(
                -2,
                -2,
            ).apply {
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4.0f,
                        appResources.displayMetrics,
                    )).toInt()
            }
        LinearLayout(app).apply {
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            setLayoutParams(rowParams)
        }
        // This 0.8 to 1 animator is the middle phase of the set built below.
        val valueAnimator = ValueAnimator.ofFloat(0.8f, 1f)

        // One image per digit of the count
        val numberContainer = binding.countLayout
        // The banner gets one ImageView per decimal digit. A count of 120 gives three images, for
        // 1, 2 and 0.
        numberContainer.removeAllViews()
        for (c in position.toString()) {
            val numberLayout = ImageView(numberContainer.context)
            val digitRowParams =
                LinearLayout.LayoutParams(
                    -2,
                    -2,
                )
            LinearLayout(app).apply {
                id = R.id.ll1
                orientation = LinearLayout.HORIZONTAL
                setLayoutParams(digitRowParams)
            }
            // c - '0' turns a digit character into its index in iconResIds. getOrNull falls back
            // to ic35 when that index is outside the table. For a negative count the leading '-'
            // gives index -3, so it also shows ic35.
            numberLayout.setBackgroundResource(
                CallOverlayManager.iconResIds.getOrNull(c - '0') ?: R.drawable.ic35,
            )
            numberContainer.addView(numberLayout)
        }
        // The set plays in order. First the banner slides in over 800 ms from the screen width to
        // 0. Then the 0.8 to 1 animator runs. Last comes the exit animator, built with 300 and
        // 1200, which slides from 0 to minus the screen width.
        set.play(valueAnimator)
            .after(
                fragment.createSlideAnimator(
                    lay,
                    800,
                    0,
                    Prefs.screenWidth().toFloat(),
                    0f,
                ),
            )
            .before(
                fragment.createSlideAnimator(
                    lay,
                    300,
                    1200,
                    0f,
                    -Prefs.screenWidth().toFloat(),
                ),
            )
        val endIconParams =
            LinearLayout.LayoutParams(
                -2,
                -2,
            ).apply {
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4.0f,
                        appResources.displayMetrics,
                    )).toInt()
            }
        ImageView(app).apply {
            id = R.id.iv1
            setLayoutParams(endIconParams)
        }

        // The listener is added before start so that its onAnimationStart runs and registers this
        // set in messageCache.
        set.addListener(
            GiftAnimatorListener(
                lay,
                app,
                appResources,
                fragment,
                set,
                fragment.binding!!.ll1,
            ),
        )

        val frameLayoutParams: ViewGroup.LayoutParams =
            FrameLayout.LayoutParams(
                -1,
                -1,
            )
        ImageView(app).apply {
            id = R.id.iv1
            layoutParams = frameLayoutParams
        }

        set.start()

        val tagParams =
            RelativeLayout.LayoutParams(
                -2,
                -2,
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3.0f,
                        resources.displayMetrics,
                    )).toInt()
                addRule(RelativeLayout.END_OF, R.id.tv1)
            }
        LinearLayout(application).apply {
            id = R.id.content_fl
            setBackgroundResource(R.drawable.bg_35)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            visibility = View.VISIBLE
            setLayoutParams(tagParams)
        }

        // Without an origin_url the gift only gets its chat row and banner, and imageUrls is left
        // as it is.
        val textUa: String? = giftBoardBean.gift?.origin_url

        if (textUa.isNullOrEmpty()) {
            return
        }
        val textUList = fragment.imageUrls

        // With an empty list the URL is added and the size check right after is always true, so
        // loadHeaderImage runs once for this first entry.
        if (textUList.isEmpty()) {
            textUList.add(textUa)
            if (textUList.size == 1) {
                fragment.loadHeaderImage()
                val badgeParams =
                    LinearLayout.LayoutParams(
                        (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            13.0f,
                            resources.displayMetrics,
                        )).toInt(),
                        (TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            13.0f,
                            resources.displayMetrics,
                        )).toInt(),
                    )
                ImageView(application).apply {
                    setImageResource(R.drawable.ic5)
                    setLayoutParams(badgeParams)
                }
            }
        } else if (!TextUtils.equals(textUList.last(), textUa)) {
            val streamHostParams =
                LinearLayout.LayoutParams(
                    -2,
                    -2,
                )
            TextView(application).apply {
                id = R.id.tv2
                setTextColor(Color.parseColor("#FFDC21B8"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setLayoutParams(streamHostParams)
            }
            textUList.add(textUa)
            if (textUList.size == 1) {
                val labelParams =
                    RelativeLayout.LayoutParams(
                        -2,
                        -2,
                    ).apply {
                        addRule(RelativeLayout.ALIGN_END, R.id.iv2)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        rightMargin =
                            (TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                13.0f,
                                resources.displayMetrics,
                            )).toInt()
                    }
                TextView(application).apply {
                    id = R.id.tv3
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setLayoutParams(labelParams)
                }
                fragment.loadHeaderImage()
            }
        }
    }
}

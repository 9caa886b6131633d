/*
 * Profile page of the user guide: a read-only copy of the profile screen, filled from
 * AppPreferences. It shows the invite code, country, avatar, gender, interests and the bonus,
 * total and current point balances. ProfileHelper is built in onCreate and used in onCreateView to
 * turn the stored codes into display text. The invite-friends line gets a coloured prefix through
 * a span.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.text.DecimalFormat;

public class ProfileGuideFragment extends Fragment {

	private Context context;
	private AppPreferences userData;
	private Bitmap profileImage;
	private ProfileHelper profileFormatter;

	DecimalFormat formatter;

	TextView friendText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here, not in onCreateView, because onCreate runs first in the fragment lifecycle,
		// so the helper is ready when the view is filled.
		profileFormatter = new ProfileHelper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {

		context = getActivity();
		userData = new AppPreferences(context);
		// Each balance below is a stored string passed through Double.parseDouble before this
		// formatter renders it. Text that is not a number throws NumberFormatException.
		formatter = CommonUtil.createPriceFormat();

		View view = inflater.inflate(R.layout.guide_profile_page, container,
				false);

		// The avatar comes from AdCache, keyed by the user id; null means no cached image exists
		// for that id.
		profileImage = AdCache.loadImage(userData.getUserId());
		if (profileImage == null) {
			// Falls back to the bundled placeholder drawable, decoded with the same options
			// AdCache supplies.
			profileImage = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.nobody, AdCache.createDecodeOptions());
		}

		((TextView) view.findViewById(R.id.profile_email))
				.setText(getString(R.string.user_id_header)
						+ userData.getInviteCode());

		((TextView) view.findViewById(R.id.profile_country))
				.setText(profileFormatter.getCountryName(
						userData.getUserCountry(), userData.getRealCountry()));

		((ImageView) view.findViewById(R.id.mypage_img))
				.setImageBitmap(profileImage);

		((TextView) view.findViewById(R.id.profile_gender_birth))
				.setText(profileFormatter.getGenderText(userData
						.getUserGender()));

		((TextView) view.findViewById(R.id.profile_interests))
				.setText(profileFormatter.getInterestsText(userData
						.getUserInterests()));

		((TextView) view.findViewById(R.id.bonus_cash)).setText(userData
				.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData.getBonusPoint())));

		((TextView) view.findViewById(R.id.total_cash)).setText(userData
				.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData.getTotalPoint())));

		((TextView) view.findViewById(R.id.now_cash)).setText(userData
				.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData
						.getCurrentPoint())));

		// The abnormal-user warning that MyPage may show is always hidden on this guide page.
		view.findViewById(R.id.message_abnormal_user)
				.setVisibility(View.GONE);

		friendText = (TextView) view.findViewById(R.id.guide_txt_friend);

		SpannableString spannable = new SpannableString(
				getString(R.string.mypage_item_invite_friends)
						+ " "
						+ getString(R.string.guide_str_invite_friend));
		// Colours the characters from index 0 up to, but not including, the first ':' of the
		// combined text. If ':' sits at index 14, characters 0 to 13 take the colour. The text
		// needs a ':': with none, indexOf returns -1 and the span's end would fall before its
		// start.
		spannable.setSpan(new ForegroundColorSpan(
				Color.parseColor("#ffe900")), 0, spannable.toString().indexOf(
				':'), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		friendText.setText(spannable);

		return view;
	}
}

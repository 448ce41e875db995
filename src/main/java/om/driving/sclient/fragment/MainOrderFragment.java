/*
 * Order-type screen with two rows, one opening OrderViewActivity and the other
 * JixunOrderViewActivity. initView hides the header's back arrow, sets the title and registers
 * this fragment as the click listener for both rows; onClick switches on the tapped view's id and
 * starts the matching activity without waiting for a result.
 */
package om.driving.sclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.JixunOrderViewActivity;
import com.solrino.sclient.activity.OrderViewActivity;
import com.solrino.sclient.activity.base.BaseFragment;

public class MainOrderFragment extends BaseFragment implements View.OnClickListener{

	private LinearLayout timeLayout,jixunLayout;
	private TextView tvTitle;
	private ImageView imgBack;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.order_type_activity, null,false);
		initView(mView);
		return mView;
	}

	@Override
	protected void lazyLoad() {
	}

	private void initView(View view) {
		imgBack = (ImageView) view.findViewById(R.id.header_back);
		// INVISIBLE rather than GONE, so the arrow still takes up its space in the header.
		imgBack.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) view.findViewById(R.id.header_title);
		tvTitle.setText("订单分类");
		
		jixunLayout = (LinearLayout) view.findViewById(R.id.order_type_activity_jixunLayout);
		timeLayout = (LinearLayout) view.findViewById(R.id.order_type_activity_timeLayout);
		
		jixunLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_type_activity_timeLayout://计时订单
			Intent in2 = new Intent();
			in2.setClass(getContext(), OrderViewActivity.class);
			startActivity(in2);
			break;
		case R.id.order_type_activity_jixunLayout://计训订单
			Intent in = new Intent();
			in.setClass(getContext(), JixunOrderViewActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}
	}

}

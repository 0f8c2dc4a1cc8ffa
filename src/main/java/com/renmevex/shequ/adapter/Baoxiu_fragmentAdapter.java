/*
 * Adapts a list of repair records to item_baoxiu_fragment rows. Each row shows the content text,
 * an optional picture, the repair date and the status string. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.renmevex.shequ.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevex.shequ.activity.R;
import com.renmevex.shequ.api.ApiConfig;
import com.renmevex.shequ.model.BaoXiuRecordModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Baoxiu_fragmentAdapter extends BaseAdapter implements ApiConfig
{
	private Context context;
	private LayoutInflater minflater;
	/**
	 * Kept by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private List<BaoXiuRecordModel> data;

	public Baoxiu_fragmentAdapter(Context context, List<BaoXiuRecordModel> data)
	{
		this.context = context;
		this.data = data;
		minflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{

		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Inflates and looks up the child views only when no recycled row is given; otherwise the
		// holder comes from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = minflater.inflate(R.layout.item_baoxiu_fragment,
					null);
			holder.tv_top = (TextView) convertView.findViewById(R.id.item_baoxiu_f_top);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_baoxiu_f_iv);
			holder.time = (TextView) convertView.findViewById(R.id.item_baoxiu_f_time);
			holder.tv_statement = (TextView) convertView.findViewById(R.id.item_baoxiu_f_statement);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty value sets "" explicitly, so a recycled row does not keep the previous record's
		// text.
		if(!TextUtils.isEmpty(data.get(position).getContent())){
			holder.tv_top.setText(data.get(position).getContent());
		}else{
			holder.tv_top.setText("");
		}
		
		// Visibility is set in both branches for the same recycling reason; the image URL is
		// IMAGE_HOST_URL followed by the pic path.
		if(!TextUtils.isEmpty(data.get(position).getPic())){
			holder.iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ApiConfig.IMAGE_HOST_URL+data.get(position).getPic(), holder.iv);
		}else{
			holder.iv.setVisibility(View.GONE);
		}
		
		holder.time.setText(data.get(position).getRepairDate());
		holder.tv_statement.setText(data.get(position).getStatusStr());
		return convertView;
	}

	/**
	 * Holds the four child views of a row so they are looked up once per inflated row.
	 */
	static class ViewHolder
	{
		TextView tv_top, time, tv_statement;
		ImageView iv;
	}

}

/*
 * Shows a student's exam records as rows of exa_jindu_list_item, each with the formatted exam
 * time, the subject and the pass result. getView recycles rows through a tagged ViewHolder and
 * maps stored codes to display labels. Subject codes 1 to 4 become the four subject labels, and
 * result code 1 becomes the passed label. All three fields are rewritten on each call, so recycled
 * rows carry nothing over.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversStudentExam;

import java.util.List;

public class ExaJinduListAdapter extends BaseAdapter{

	private Context context;
	private List<DriversStudentExam> lsexam;
	private LayoutInflater inflater;
	
	public ExaJinduListAdapter(Context context,List<DriversStudentExam> lsexam){
		this.context=context;
		this.lsexam=lsexam;
		this.inflater=LayoutInflater.from(context);
	}
	
	public int getCount() {
		return lsexam.size();
	}

	public Object getItem(int position) {
		return lsexam.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		DriversStudentExam exam=lsexam.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.exa_jindu_list_item, null);
			holder=new ViewHolder();
			holder.tvExamTime=(TextView)convertView.findViewById(R.id.exa_jindu_list_item_tvExamTime);
			holder.tvCourseType=(TextView)convertView.findViewById(R.id.exa_jindu_list_item_tvCourseType);
			holder.tvExamResult=(TextView)convertView.findViewById(R.id.exa_jindu_list_item_tvExamResult);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		String examTimeStr=exam.getFormtExamTime();
		String examTime="";
		// A null or empty time shows as blank.
		if(examTimeStr!=null&&!examTimeStr.equals("")){
			examTime=examTimeStr;
		}
		holder.tvExamTime.setText(examTime);
		
		String courseTypeStr=exam.getCourseType();
		String courseType="";
		// A null or empty course code, or any code other than 1 to 4, leaves the subject label
		// empty.
		if(courseTypeStr!=null&&!courseTypeStr.equals("")){
			if(courseTypeStr.equals("1")){
				courseType="科目一";
			}else if(courseTypeStr.equals("2")){
				courseType="科目二";
			}else if(courseTypeStr.equals("3")){
				courseType="科目三";
			}else if(courseTypeStr.equals("4")){
				courseType="科目四";
			}
		}
		holder.tvCourseType.setText(courseType);
		
		String examResultStr=exam.getExamResult();
		// Defaults to the failed label, so null, empty, 0 and any unknown code all read as not
		// passed; only 1 shows passed.
		String examResult="未过";
		if(examResultStr!=null&&!examResultStr.equals("")){
			if(examResultStr.equals("0")){
				examResult="未过";
			}else if(examResultStr.equals("1")){
				examResult="已过";
			}
		}
		holder.tvExamResult.setText(examResult);
		return convertView;
	}

	private class ViewHolder{
		TextView tvExamTime;
		TextView tvCourseType;
		TextView tvExamResult;
	}
}

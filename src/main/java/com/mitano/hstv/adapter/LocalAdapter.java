/*
 * Backs a list of download records, showing each one's title, size or progress, state and
 * thumbnail, and turning a row tap into one of three actions. With the select marks hidden, a
 * finished record opens the local player on the downloaded file. An unfinished one instead sends a
 * stop or start request to the download service and flips the record's downloading flag. With the
 * marks shown through changCheckBg, taps toggle a per-position flag in isSelected, and
 * getDeleteItem turns those flags into the list of records to delete. updateProgress swaps in a
 * new list and resets every flag to unselected.
 */
package com.mitano.hstv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitano.hstv.R;
import com.mitano.hstv.activity.PlayLocalVideoActivity;
import com.mitano.hstv.bean.model.FileInfo;
import com.mitano.hstv.bean.model.ThreadInfo;
import com.mitano.hstv.config.Config;
import com.mitano.hstv.service.DownloadService;
import com.mitano.hstv.tools.DebugUtility;
import com.mitano.hstv.tools.Tools;
import com.mitano.hstv.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAdapter extends BaseAdapter{
	private Context context;
	private List<ThreadInfo> list;
	private LayoutInflater inflater;
	/**
	 * Whether rows show their select mark; set by changCheckBg and cleared by clearCurrSelected.
	 */
	private boolean isShow=false;	
	/**
	 * Selection flag per row position, keyed 0 to size-1 of the current list, and rebuilt all
	 * false whenever the list is replaced.
	 */
	private Map<Integer,Boolean> isSelected;
	/**
	 * Kept across calls to getDeleteItem, so its contents follow the current selection instead of
	 * being rebuilt each time.
	 */
	private List<ThreadInfo> deleteList;
	private ViewHolder holder=null;
	/**
	 * Holds the record built on the latest tap that sent a start or stop request.
	 */
	private FileInfo fileInfo;
	public LocalAdapter(Context context, List<ThreadInfo> list) {
		this.context=context;
		this.list = list;
		inflater=LayoutInflater.from(context);
		deleteList=new ArrayList<ThreadInfo>();
		deleteList.clear();
		if (isSelected!= null) {
			isSelected = null;
		}
		// Every position starts unselected so isSelected.get returns a flag for any valid row;
		// three records give {0=false, 1=false, 2=false}.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}
	@Override
	public int getCount() {
		return null==list?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ThreadInfo bean = list.get(position);
		if (null == convertView) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_local_item, null);
			holder.ll_local=(LinearLayout)convertView.findViewById(R.id.ll_local);
			holder.riv_local_img=(RoundImageView)convertView.findViewById(R.id.riv_local_img);
			holder.tv_local_title=(TextView) convertView.findViewById(R.id.tv_local_title);
			holder.tv_local_size=(TextView)convertView.findViewById(R.id.tv_local_size);
			holder.tv_local_select=(TextView)convertView.findViewById(R.id.tv_local_select);
			holder.iv_local_complete=(ImageView)convertView.findViewById(R.id.iv_local_complete);
			holder.tv_local_state=(TextView)convertView.findViewById(R.id.tv_local_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String filename=bean.getFileName();
		// Drops the last four characters as the extension, so "clip.mp4" shows as "clip"; a name
		// shorter than four characters would throw here.
		holder.tv_local_title.setText(filename.substring(0, filename.length()-4));
		//状态为true已完成，否则是没完成的 
		if (bean.getIsfinished().equals("true")) {
			// Finished records show only the total size, while unfinished ones show the downloaded
			// size, a slash, then the total.
			holder.tv_local_size.setText(Tools.getFormatSize(bean.getEnd()));
			holder.iv_local_complete.setVisibility(View.VISIBLE);
		} else {
			holder.tv_local_size.setText(Tools.getFormatSize(bean.getFinished())+"/"+Tools.getFormatSize(bean.getEnd()));
			holder.iv_local_complete.setVisibility(View.GONE);
		}
		if(isShow){
			// The mark's selected state is reset from the stored flag on every bind, so a reused
			// row view never keeps another position's mark.
			holder.tv_local_select.setSelected(isSelected.get(position));  
			holder.tv_local_select.setVisibility(View.VISIBLE);
		}else{
			holder.tv_local_select.setVisibility(View.GONE);
		}
		if (bean.getIsfinished().equals("true")) {
			holder.tv_local_state.setText("已完成");
		} else {
			holder.tv_local_state.setText("下载中");
		}
		// 该行自己的holder，点击时更新的是被点击的这一行
		final ViewHolder itemHolder = holder;
		holder.ll_local.setOnClickListener(new View.OnClickListener() {
			private boolean checked;
			@Override
			public void onClick(View v) {
				// The mark's visibility picks the mode: visible means the tap only toggles this
				// position's flag and redraws the list.
				if (itemHolder.tv_local_select.getVisibility() == View.VISIBLE) {
					if(!isSelected.get(position)){  
						checked = true;  
					}else{  
						checked = false;  
					} 
					// Flips the stored flag, so false becomes true and true becomes false.
					isSelected.put(position, checked);  
					notifyDataSetChanged();
				} else {
					if (bean.getIsfinished().equals("true")) {
						Intent newIntent=new Intent(context, PlayLocalVideoActivity.class);
						// The player gets the full path, built from the download directory plus
						// the file name, and the title without its extension.
						newIntent.putExtra("path", Config.DOWNLOAD_PATH+filename);
						newIntent.putExtra("title", filename.substring(0, filename.length()-4));
						context.startActivity(newIntent);
						itemHolder.tv_local_state.setText("已完成");
					} else {
						// The service receives a FileInfo built from the record's id, URL, name,
						// total size, downloaded amount and path.
						fileInfo = new FileInfo(bean.getId(),bean.getUrl(),filename,bean.getEnd(),bean.getFinished(),bean.getPath());
						DebugUtility.showLog("线程信息:"+bean.getIsdowning());
						// Only a record that is both unfinished and downloading is stopped; any
						// other unfinished record, including a paused one, is started. Updating
						// the flag lets the next tap choose the opposite action.
						if (bean.getIsfinished().equals("false") && bean.getIsdowning().equals("true")) {
							// 上下文执行停止下载服务的方法
							Intent intent = new Intent(context, DownloadService.class);
							intent.setAction("ACTION_STOP");
							intent.putExtra("fileInfo", fileInfo);
							context.startService(intent);
							bean.setIsdowning("false");
							DebugUtility.showLog("暂停");
							itemHolder.tv_local_state.setText("暂停中");
						} else {
							// 上下文执行开始下载服务的方法
							Intent intent = new Intent(context, DownloadService.class);
							intent.setAction("ACTION_START");
							intent.putExtra("fileInfo", fileInfo);
							context.startService(intent);
							bean.setIsdowning("true");
							DebugUtility.showLog("下载");
							itemHolder.tv_local_state.setText("下载中");
						}
					}
				}
			}
		});
		holder.riv_local_img.setType(1);
		// The image loader fetches the picture from the record's path into the round view.
		ImageLoader.getInstance().displayImage(bean.getPath(), holder.riv_local_img);
		return convertView;
	}
	//刷新列表
	public void updateProgress(List<ThreadInfo> allThreads) {
		this.list =allThreads;
		if(isSelected!=null){
			isSelected = null ;   
        }  
        isSelected = new HashMap<Integer, Boolean>();    
        for(int i=0 ;i<list.size();i++){    
            isSelected.put(i,false);    
        }  
		notifyDataSetChanged();
	}
	
	/**
	 * Sets every flag to false and hides the marks, leaving the list itself unchanged.
	 */
	public void clearCurrSelected(boolean state) {
		for (Integer key : isSelected.keySet()) {
			isSelected.put(key, false);
		}
		isShow=false;
		notifyDataSetChanged();
	}
	
	/**
	 * Walks positions 0 to size-1, adding selected records once and removing deselected ones. With
	 * flags {0=true, 1=false} and a list holding record 1, it returns [record 0]. The same list
	 * object is returned on every call.
	 */
	public List<ThreadInfo> getDeleteItem(){
		//根据视频集合的位置是否被选中，如果hashmap中的真，说明要删除该视频，若被取消选中，将下载视频的集合中去掉。
		for(int i=0;i<isSelected.size();i++){
			if(isSelected.get(i)){
				if(!deleteList.contains(list.get(i))){
					deleteList.add(list.get(i));
				}
			}else{
				if(deleteList.contains(list.get(i))){
					deleteList.remove(list.get(i));
				}
			}
		}
		DebugUtility.showLog("isSelected"+isSelected.toString());
		DebugUtility.showLog("要删除的视频集合:"+deleteList.toString());
		return deleteList;
	}
	
	//显示可选按钮
	public void changCheckBg(boolean isShow) {
		this.isShow=isShow;
		notifyDataSetChanged();
	}
	/**
	 * Caches a row's child views, looked up once when the row is inflated and stored as its tag.
	 */
	static class ViewHolder {
		private LinearLayout ll_local;
		private RoundImageView riv_local_img; 
		private TextView tv_local_title,tv_local_content,tv_local_size,tv_local_state;
		private TextView tv_local_select;//是否是可选
		private ImageView iv_local_complete;//完成
	}
	

}

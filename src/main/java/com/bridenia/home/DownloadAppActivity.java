/*
 * Downloads and offers to install an Android package whose address the server supplies. initView
 * asks the download/index endpoint for that address and stores it in downloadUrl. The button then
 * downloads the file into the app's private files directory, updating a progress bar and a
 * percentage label. When the download finishes, a dialog either opens the package installer on the
 * file or closes the screen. Both network calls use xUtils callbacks, so no thread of their own is
 * started.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Sliderbean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;

import java.io.File;

public class DownloadAppActivity extends BaseActivity {
	private ProgressBar progressBar;
	private TextView textView;
	private Button downBtn;
	File file;
	private String downloadUrl;
	private Sliderbean sliderbean;
	
	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.download);
		setMid("软件下载");
		setLeft();
	}

	@Override
	public void initView() {
		downBtn=(Button) findViewById(R.id.button1);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		textView=(TextView) findViewById(R.id.textView1);
		getDownloadApp();
	}

	@Override
	public void setListener() {
		downBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				downLoadApk();
			}
		});
	}
	
	void downLoadApk(){
		System.out.println("----------------");
		// downloadUrl stays null until getDownloadApp gets a reply that getResultCode accepts.
		// Pressing the button before then only shows the network toast.
		if (downloadUrl == null) {
			ToastUtils.show(mActivity, "请求数据异常，请检查网络连接");
			return;
		}
		HttpUtils httpUtils=new HttpUtils();

		// With autoResume true and autoRename false, a partly downloaded file under this fixed
		// name is resumed rather than saved as a new file.
		httpUtils.download(downloadUrl, new File(getFilesDir(), "maidanbao_android.apk").getPath(), true, false, new RequestCallBack<File>() {
			
			@Override
			public void onSuccess(ResponseInfo<File> res) {
				System.out.println("res==="+res.result);
				// file is rebuilt from the same directory and name as the download target, and the
				// install intent reads it.
				file=new File(getFilesDir(), "maidanbao_android.apk");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示");
				builder.setMessage("是否马上安装恒生HOMS钱江客户端");
				builder.setPositiveButton("确认",new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog, int id) {
											Intent intent = new Intent();  
								            //执行动作  
								            intent.setAction(Intent.ACTION_VIEW);  
								            //执行的数据类型  
								            intent.addCategory(Intent.CATEGORY_DEFAULT);
								            // The package-archive MIME type with ACTION_VIEW asks
								            // the system to open its installer on the downloaded
								            // file.
								            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
								            startActivity(intent);
										}
									});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									});
				builder.create().show();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				
				progressBar.setMax((int)total);
				progressBar.setProgress((int)current);
				
				// The multiplication is done in long so large sizes do not overflow. For example,
				// total 2,000,000 and current 500,000 give 50,000,000 / 2,000,000 = 25%.
				int progress = (int) ((current*100) / total);
				textView.setText(progress+"%");
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("err==="+error.getMessage());
			}
		});
	}

	void getDownloadApp(){
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,BaseParams.YINUOURL+"?m=download&a=index" , new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				System.out.println("ress----"+res.result);
				// Only when getResultCode accepts the reply is the "data" field of jsonObject
				// mapped to a Sliderbean, whose url becomes the download address.
				if(getResultCode(res)){
					sliderbean=JsonUtil.jsonToBean(jsonObject.optString("data"), Sliderbean.class);
					downloadUrl=sliderbean.getUrl();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("err----"+error.getMessage());
			}
		});
	}
	
	@Override
	public void updata() {
		
	}

	
	
}

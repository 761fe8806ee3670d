/*
 * Avatar crop screen. initViews decodes the file named by the "path" extra, and the rotate buttons
 * turn the preview in 90-degree steps while summing the angle in degrees. Save cuts the centred
 * square of the original, scales it to at most 300 px, applies the summed rotation, writes a JPEG
 * into the cache directory and returns its path under "path" with RESULT_OK. Cancel and back
 * return the incoming intent, so the caller finds "path" in either case.
 */
package net.melvono.tugui.persionImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.melvono.tugui.R;
import net.melvono.tugui.base.BaseActivity;

/**
 * 头像裁剪: 显示"path"的图片, 可左右旋转, 保存时取中间正方形(最大300px)写入缓存目录,
 * 以同名"path"返回
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.gl_modify_avatar_image)
	private ImageView image;
	@ViewInject(R.id.gl_modify_avatar_rotate_left)
	private TextView rotate_left;
	@ViewInject(R.id.gl_modify_avatar_rotate_right)
	private TextView rotate_right;
	@ViewInject(R.id.gl_modify_avatar_save)
	private TextView save;
	@ViewInject(R.id.gl_modify_avatar_cancel)
	private TextView cancel;

	private Bitmap bitmap;
	/**
	 * Sum of all left and right turns, in steps of ±90. It is not wrapped, so three left turns
	 * give -270, which both setRotation and postRotate treat like 90.
	 */
	private int degrees = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.gl_modify_avatar);
		dismissActionBar();
	}

	@Override
	public void initViews() {
		// decodeFile yields null for an unreadable or missing file. save() checks this before
		// cropping.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		image.setImageBitmap(bitmap);
	}

	@Override
	public void setListeners() {
		rotate_left.setOnClickListener(this);
		rotate_right.setOnClickListener(this);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_rotate_left:
			// Only the preview is rotated here, and the bitmap itself is turned when save()
			// applies degrees.
			degrees -= 90;
			image.setRotation(degrees);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			degrees += 90;
			image.setRotation(degrees);
			break;
		case R.id.gl_modify_avatar_save:
			save();
			break;
		case R.id.gl_modify_avatar_cancel:
			// 不裁剪:原图路径原样返回,调用方总是读取"path"
			setResult(RESULT_CANCELED, getIntent());
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 返回同取消
		onClick(cancel);
	}

	private void save() {
		if (bitmap == null) {
			showToast("图片加载失败");
			return;
		}
		// The largest centred square fits the shorter side. For example, a 1200x800 image gives
		// size 800 and a crop starting at x = 200, y = 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Shrinks to at most 300 px and never enlarges. For example, 300/800 gives 0.375, so the
		// 800 square becomes 300x300, while a 200 px square keeps scale 1.
		float scale = Math.min(1f, 300f / size);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Turns by a multiple of 90 degrees, so the square output keeps its size.
		matrix.postRotate(degrees);
		Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size, matrix, true);
		// The fixed file name means each save overwrites the previous crop in the cache directory.
		File file = new File(getCacheDir(), "crop_head.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90. If writing fails, the exception is printed and the path is still
			// returned.
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}

/*
 * Shows one recipe from a Food passed in the launching intent as an HTML page in a WebView and
 * offers favorite, edit and share actions on it. loadData runs on every onResume, reading the
 * recipe's note through NoteDataUtils and combining it with the title, materials and steps into
 * one page that uses packaged images and stylesheet. The favorite action keeps, per catalog id, a
 * comma-separated list of food ids in private preferences. The share action draws the WebView into
 * a bitmap, saves it through ScreenShot and hands it to a send chooser. The back key and the Up
 * button both finish with the same slide-right animation.
 */
package org.vv.menu.all;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.vv.business.GDTBanner;
import org.vv.business.NoteDataUtils;
import org.vv.business.ScreenShot;
import org.vv.vo.Food;
import org.vv.vo.Material;
import org.vv.vo.Step;

public class FoodActivity extends AppCompatActivity {
    /**
     * Read from the intent in onCreate; loadData and every menu action dereference it, so the
     * launching intent must carry a Serializable Food under "food".
     */
    Food food;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        food=(Food) getIntent().getSerializableExtra("food");
        // JavaScript stays off and the three named bridge interfaces are removed before any page
        // is loaded into this view.
        webView=findViewById(R.id.webView1);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        new GDTBanner(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page is rebuilt on every resume, not once in onCreate, so the note is read again
        // each time the screen comes back to the front.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData(){
        NoteDataUtils nu=new NoteDataUtils();
        String cont=nu.getContent(food.getId(), food.getCatelogId(), this.getCacheDir());
        //concat data
        StringBuilder sb=new StringBuilder();
            sb.append("<li><img src=\"").append("file:///android_asset/").append(food.getCatelogId()).append("/").append(food.getImg()).append(".jpg").append("\">");
            sb.append("<h4>").append(food.getTitle()).append("</h4> <div class=\"clear\"></div></li>");
            //add note
                sb.append("<article><div class=\"title\"><h3>").append(this.getString(R.string.w_note)).append("</h3><div class=\"clear\"></div></div><div style=\"padding:16px\">");
                 // Newlines in the plain-text note become line breaks, since HTML would otherwise
                 // fold them into spaces.
                 sb.append(cont.replaceAll("\n","<br/>"));
            sb.append("</div></article>");
            //meterial
               sb.append("<article><div class=\"title\"><h3>");
               sb.append(this.getString(R.string.w_tip2));
                // Together with the next append this writes "</div></div>", closing the clear div
                // and the title div.
                sb.append("</h3><div class=\"clear\"><");
           sb.append("/div></div><div class=\"material\">");
                sb.append("<table><tbody>");
            for(Material m:food.getMeterials()){
                sb.append("<tr><td><strong>").append(m.getName()).append("</strong></td>");
                sb.append("<td><strong>").append(m.getAmount()).append("</strong></td></tr>");
            }
            sb.append("</tbody></table></div></article>");

            //step
            sb.append("<article><div class=\"title\"><h3>");
                sb.append(this.getString(R.string.w_step));
            sb.append("</h3><div class=\"clear\"></div>");
            sb.append("</div><div class=\"img_text\"><ul>");
            for(Step sp:food.getSteps()){

                sb.append("<li><img src=\"").append("file:///android_asset/").append(food.getCatelogId()).append("/").append(sp.getImg()).append(".jpg").append("\">");
                sb.append("<h4>").append(sp.getStr()).append("</h4> <div class=\"clear\"></div></li>");
            }
            sb.append("</ul></div></article>");


        //add all content
        String shows="<html><head>"+
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"+
                "<title>"+
                    food.getTitle()+
                "</title>"+
                "<link href=\"file:///android_asset/main.css\" rel=\"stylesheet\" type=\"text/css\">"+
            "</head><body>"+
                sb.toString()+
            "</body></html>";

        webView.loadDataWithBaseURL("http://www.google.com",shows,"text/html","UTF-8", "");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.testing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.action_favorite){
            //add to the shareprefs
            SharedPreferences sp=getSharedPreferences("favorite",Context.MODE_PRIVATE);
            String result="";
            // An empty string means this catalog has no favorites yet. Otherwise the value is a
            // comma-separated list of ids, for example "3,7".
            String fb=sp.getString(food.getCatelogId(),"");

            if(fb.equals("")){
                //first time
                result=""+food.getId();
            }else {
                //second time
                String[] fbs=fb.split(",");
                //check if existed
                for(int i=0;i<fbs.length;i++){
                    // A duplicate id returns at once, with no write and no toast. With "3,7"
                    // stored, id 7 stops here, while id 9 is saved as "3,7,9".
                    if(fbs[i].equals(String.valueOf(food.getId()))){
                        //eq do nothing and return
                        return true;
                    }
                }
                //not existed
                result=fb+","+food.getId();
            }
            SharedPreferences.Editor ed=sp.edit();
            ed.putString(food.getCatelogId(),result);
            // apply writes the preferences asynchronously, so the click handler does not wait on
            // disk.
            ed.apply();
            Toast.makeText(this, "\u5df2\u6dfb\u52a0\u5230\u6536\u85cf\u5939", Toast.LENGTH_SHORT).show();
            return true;
        }
        if(id==R.id.action_edit){
            //goto edit acitivity
            Intent edit=new Intent(this,EditActivity.class);
            edit.putExtra("food",food);
            startActivity(edit);
            // Going forward slides left, and leaving slides right at both exits below.
            overridePendingTransition(R.anim.view_move_left_show,R.anim.view_move_left_hide);
            return true;
        }
        if(id==R.id.action_share){
            //share the webview show!
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // An UNSPECIFIED spec of size 0 lets the WebView measure its full content size. The
            // bitmap below is made that large rather than the size of the screen area.
            webView.measure(width,height);
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();

            Bitmap bitmap=Bitmap.createBitmap(webView.getMeasuredWidth(),
                    webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(bitmap);
            Paint paint=new Paint();
            int iHeight=bitmap.getHeight();
            canvas.drawBitmap(bitmap,0,iHeight,paint);
            webView.draw(canvas);
            //save to file
            File fi= ScreenShot.saveImage(bitmap,"images");
            //share the file
            shareImage(fi);

            return true;
        }
        if(id== android.R.id.home){
            finish();
            overridePendingTransition(R.anim.view_move_right_show,R.anim.view_move_right_hide);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareImage(File file) {
        Uri imageUri;
        // From API 24 on, file: URIs sent to other apps throw FileUriExposedException. The image
        // is therefore inserted into MediaStore, and its content URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "share image");
                imageUri = inserted == null ? null : Uri.parse(inserted);}
            catch (FileNotFoundException e) {
                imageUri = null;
            }
            // A failed insert or a missing file shows a toast and shares nothing.
            if (imageUri == null) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            imageUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        // NEW_TASK and the read-URI grant are both set on the send intent before it is wrapped in
        // the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "share"));

    }

   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows one rating comment in full, and lets its author soft-delete it. onCreate reads the rating
 * id from the intent and calls bindRating, which loads the Rating from the encrypted database and
 * fills the name, comment, stars and user image. The delete icon leads through confirmDelete to
 * deleteRating, which marks the row deleted and unsynced and then closes the screen. Every
 * database access is a short openDatabase and closeDatabase pair.
 */
package com.garsator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garsator.dao.DaoMaster;
import com.garsator.dao.DaoSession;
import com.garsator.dao.RatingDao;
import com.garsator.dao.UpgradingOpenHelper;
import com.garsator.util.ImageLoader;
import com.garsator.model.Rating;
import com.garsator.prefs.UserPreferences;

import net.sqlcipher.database.SQLiteDatabase;

public class ShowFullComment extends Activity{
	
	private Context context = this; 
	private SQLiteDatabase database;
	UpgradingOpenHelper dbHelper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private RatingDao ratingDao;
	private Long userId;
	/**
	 * Row id from the intent extra "id"; it defaults to 0 when the extra is missing.
	 */
	Long ratingId;
	private TextView nameView,commentView;
	private RatingBar ratingBar;
	private ImageView deleteButton;
	private ImageView userImageView;
	
	private ImageLoader imageLoader;
		
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle("Comments");
		}
	}
	
	private void bindRating(){
		
		openDatabase();
    	// The entity is read and the database closed straight away. The fields used below come
    	// from the loaded object, not from an open session.
    	Rating rating=(Rating)ratingDao.loadByRowId(ratingId.longValue());
    	closeDatabase();
    	
    	if(rating != null){
    		String ratingNum = rating.getRating();
    		String comment = rating.getComment();
    		
    		nameView.setText(""+rating.getName());
    		commentView.setText("\""+comment+"\"");
    		
    		// The rating is stored as text. A value such as "3.5" becomes 3.5 stars.
    		float ratingValue = Float.parseFloat(ratingNum);
    		ratingBar.setRating(ratingValue);
    		
    		// Only the comment's author sees the delete icon. INVISIBLE keeps the icon's space, so
    		// the layout does not shift for other users.
    		if(userId.equals(rating.getUserId())){
    			deleteButton.setVisibility(View.VISIBLE);
    		}else{
    			deleteButton.setVisibility(View.INVISIBLE);
    		}
    		deleteButton.setOnClickListener(new CommentClickListener(this));
			
			
			if(!rating.getImage().equals("")){
				String image = rating.getImage();
				// A relative image name that contains neither "http:" nor "https:" is prefixed
				// with the uploads base path. Full URLs are used as they are.
				if(!image.contains("https:") && !image.contains("http:") ){
					image = "http://media.example/uploads/app_user/"+image; 
				}
				
				imageLoader.displayImage(image, userImageView);
	        }else{
	        	userImageView.setImageResource(R.drawable.user);
	        }
    	}else{
    		// If no rating exists for this id, the screen closes instead of showing empty views.
    		finish();
    	}		
		
	}
	
	final void deleteRating(Long id){
		openDatabase();
    	Rating rating = (Rating) ratingDao.loadByRowId(id.longValue());
    	// The row is kept rather than removed, with its status marked deleted.
    	rating.setStatus("3"); // 3 : deleted
    	// Updated set to 0 marks the row as unsynced. LoginDataSyncTask checks this flag and will
    	// not wipe the rating table while such a row exists, so the deletion survives until it is
    	// synced.
    	rating.setUpdated(0L);
    	
    	ratingDao.insertOrReplaceInTx(rating);    
    	closeDatabase();
    	
    	finish();
	}

	private void openDatabase(){	 
		dbHelper = new UpgradingOpenHelper(context, "discountbook-db", null); //create the db if not exist
		database = dbHelper.getWritableDatabase("secret-key"); //open the db with password
		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		ratingDao = daoSession.getRatingDao();
	}
	
	/**
	 * Closes the helper and the database and clears the session cache. It must follow each
	 * openDatabase.
	 */
	private void closeDatabase(){
		dbHelper.close();
		database.close();
		daoSession.clear();
	}	

	public void confirmDelete(final Long ratingId){
		
    	Spanned msg=Html.fromHtml("<b>Are you sure you want to delete comment</b>");
    	android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog);
    	// set title
    	dialogBuilder.setTitle("Delete Comment");
    	// set dialog message
    	dialogBuilder.setMessage(msg);
    	// The dialog cannot be dismissed by tapping outside it. Delete passes the rating id on to
    	// DeleteCommentListener, and Cancel goes to CancelClickListener.
    	dialogBuilder.setCancelable(false)
    	    .setPositiveButton("Delete",new DeleteCommentListener(this, ratingId))
    		.setNegativeButton("Cancel",new CancelClickListener(this)
    		);
    	// create alert dialog
    	android.app.AlertDialog alertDialog = dialogBuilder.create();
    		// show alert
    	alertDialog.show();
		
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SQLiteDatabase.loadLibs(this);
		setContentView(R.layout.show_item_rate);

		ratingId = getIntent().getLongExtra("id",0);
		userId = Long.parseLong(UserPreferences.getUserId(context));
		
		nameView = (TextView) findViewById(R.id.name);
		commentView = (TextView) findViewById(R.id.comment);
		ratingBar = (RatingBar) findViewById(R.id.rate);
		
		deleteButton = (ImageView) findViewById(R.id.deleteComment);
		userImageView = (ImageView) findViewById(R.id.userImage);
		
		imageLoader = new ImageLoader(context);
		
		bindRating();
		setupActionBar();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		switch (item.getItemId())
		{
		// The home arrow closes the screen. There is no break or return, so the superclass is
		// still called afterwards.
		case (android.R.id.home) :
			finish();
		}
		
		// Always call the superclass so it can handle the basics
		return super.onOptionsItemSelected(item);
    }

	
}

/*
 * Builds a category screen of six slots, each a header and a rotating image. View creation shows a
 * loader and starts LoadDelayThread, which posts CategoryLoadRunnable to the UI thread to request
 * the category list with this fragment as CategoryCallback. onCategoriesLoaded then starts one
 * photo request per category with this fragment as ImageSelectListener, and onPhotosLoaded counts
 * the replies. When every category has answered, it dismisses the loader, names the six headers
 * and starts one slide runnable per image over a slice of the shared photos. A click on a slot's
 * header or image opens that category's detail screen.
 */
package com.sytaza.beeld.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytaza.beeld.R;
import com.sytaza.beeld.activity.CategoryDetailActivity;
import com.sytaza.beeld.callback.CategoryCallback;
import com.sytaza.beeld.callback.ImageSelectListener;
import com.sytaza.beeld.model.Category;
import com.sytaza.beeld.model.Favorite;
import com.sytaza.beeld.utility.JsonArrayTask;
import com.sytaza.beeld.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment
        implements View.OnClickListener, CategoryCallback, ImageSelectListener {

    /**
     * Counts photo replies against categories.size(). It is static, so all instances share it,
     * which is why view creation resets it to 0 before any request starts.
     */
    private static int responseCount = 0;
    private TextView header1, header2, header3, header4, header5, header6;
    /**
     * Both callback fields point at this fragment. The tasks started by onCategoriesLoaded and
     * CategoryLoadRunnable receive these fields, so their results come back here.
     */
    ImageSelectListener photoCallback;
    CategoryCallback categoryCallback;
    ScrollView categoryScroll;
    View noDataView;
    ImageView slideImage1,slideImage2,slideImage3,slideImage4,
            slideImage5,slideImage6;

    private View firstItemContainer;
    /**
     * Holds the shared photo list; each photo response adds the photos whose ids are not in it yet.
     */
    private ArrayList photos = new ArrayList();
    private ArrayList categories;
    /**
     * Per-slot photo lists read by the matching SlideNRunnable. onPhotosLoaded replaces each with
     * a subList result, which is null for a slot that gets no photos.
     */
    ArrayList slide1Photos = new ArrayList();
    ArrayList slide2Photos = new ArrayList();
    ArrayList slide3Photos = new ArrayList();
    ArrayList slide4Photos = new ArrayList();
    ArrayList slide5Photos = new ArrayList();
    ArrayList slide6Photos = new ArrayList();


    /**
     * Copies photos from index start up to end - 1, or up to the last photo, so (0,5) gives five
     * items. Returns null when none fall in that range, so that slide is not started.
     */
    private ArrayList subList(int start,int end){
        ArrayList items = new ArrayList();

        if(photos.size() > 0){

            // Stops at whichever comes first, end or the list size. With 12 photos, (11,15) yields
            // only index 11, and (16,20) yields nothing, giving null.
            for (int i=start;i<end && i<photos.size();i++){
                items.add(photos.get(i));
            }
        }

        return items.isEmpty() ? null : items;
    }
    /**
     * Puts the name, url and photo count of the category at position into a JSON object and passes
     * it as the CATEGORY_DATA string extra to CategoryDetailActivity. position comes from onClick
     * as 0 to 5, and categories must already be loaded.
     */
    private void openCategory(int position){

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("CATEGORY_NAME", ((Category) categories.get(position)).name);
            jsonObject.put("CATEGORY_URL", ((Category) categories.get(position)).url);
            jsonObject.put("CATEGORY_PHOTO_COUNT", ((Category) categories.get(position)).photoCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(jsonObject != null){
            Intent categoryDetailIntent = new Intent(g(), CategoryDetailActivity.class);
            categoryDetailIntent.putExtra("CATEGORY_DATA",jsonObject.toString());
            a(categoryDetailIntent);
        }


    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Views and listeners are bound before the load starts, because the replies write into
        // these headers and slide images.
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        photoCallback = this;
        categoryCallback = this;

        //Initialize Views
        responseCount = 0;
        categoryScroll = (ScrollView) view.findViewById(R.id.container_category);
        noDataView = view.findViewById(R.id.view_no_data);

        header1 = (TextView) view.findViewById(R.id.tv_header_1);
        header2 = (TextView) view.findViewById(R.id.tv_header_2);
        header3 = (TextView) view.findViewById(R.id.tv_header_3);
        header4 = (TextView) view.findViewById(R.id.tv_header_4);
        header5 = (TextView) view.findViewById(R.id.tv_header_5);
        header6 = (TextView) view.findViewById(R.id.tv_header_6);

        slideImage1 = (ImageView) view.findViewById(R.id.img_content_1);
        slideImage2 = (ImageView) view.findViewById(R.id.img_content_2);
        slideImage3 = (ImageView) view.findViewById(R.id.img_content_3);
        slideImage4 = (ImageView) view.findViewById(R.id.img_content_4);
        slideImage5 = (ImageView) view.findViewById(R.id.img_content_5);
        slideImage6 = (ImageView) view.findViewById(R.id.img_content_6);


        firstItemContainer = view.findViewById(R.id.container_item_1);


        header1.setOnClickListener(this);
        header2.setOnClickListener(this);
        header3.setOnClickListener(this);
        header4.setOnClickListener(this);
        header5.setOnClickListener(this);
        header6.setOnClickListener(this);
        slideImage1.setOnClickListener(this);
        slideImage2.setOnClickListener(this);
        slideImage3.setOnClickListener(this);
        slideImage4.setOnClickListener(this);
        slideImage5.setOnClickListener(this);
        slideImage6.setOnClickListener(this);

        //Load photos
        Utils.showLoader(f(), null);
        // The loader shown above stays up until an end path in CategoryLoadRunnable,
        // onCategoriesLoaded or onPhotosLoaded calls Utils.dismissLoader.
        new LoadDelayThread(this).start();


        return view;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(false);

    }

    @Override
    public final void onCategoriesLoaded(JSONArray jsonArray) {

        if (jsonArray != null) {

            // The list is kept in categories, which onPhotosLoaded and openCategory later index by
            // slot.
            categories = Category.fromJsonArray(jsonArray);

            if (categories != null && categories.size() > 0) {

                for (int i=0;i<categories.size();i++){

                    String categoryUrl = ((Category) categories.get(i)).url;

                    if(categoryUrl != null) {
                        // Each category's own url gets the client_id parameter and asks for the
                        // first page of five photos, so up to five photos come back per category.
                        categoryUrl = categoryUrl + "?client_id=YOUR_UNSPLASH_CLIENT_ID&page=1&per_page=5";
                    }

                    // The network is checked before each request. If it drops partway, the
                    // requests already started keep running, the rest are skipped and the loader
                    // is dismissed.
                    if (Utils.isNetworkConnected(f())) {
                        new JsonArrayTask(photoCallback).execute(new String[]{categoryUrl});

                    }
                    else {
                        Utils.dismissLoader();
                        return;
                    }

                }
            } else {
                // An empty category list, like a null reply, ends the load here with no photo
                // requests.
                Utils.dismissLoader();
            }
        } else {
            Utils.dismissLoader();
        }

    }

    @Override
    public final void onPhotosLoaded(JSONArray jsonArray) {

        if (jsonArray != null) {

            ArrayList items = Favorite.fromJson(jsonArray);

            if (items != null) {
                // Photos whose ids are already in the shared list are skipped; the rest are added to it.
                photos= Favorite.appendItems(items);

            }
        }
        // Every reply counts, including a null one, so a failed request still moves the total
        // toward categories.size(). With six categories, the sixth reply builds the screen.
        responseCount++;

        if (responseCount >= categories.size()) {

            Utils.dismissLoader();

            if (photos.size() > 0 && categories.size() > 0) {

                // Slots 0 to 5 are read by index, so this branch expects at least six categories.
                String categoryName1 = ((Category) categories.get(0)).name;
                String categoryName2 = ((Category) categories.get(1)).name;
                String categoryName3 = ((Category) categories.get(2)).name;
                String categoryName4 = ((Category) categories.get(3)).name;
                String categoryName5 = ((Category) categories.get(4)).name;
                String categoryName6 = ((Category) categories.get(5)).name;


                // Each slot takes a run of photos from the shared list in order. A slice that
                // falls past the end is null, and its slide is not started.
                slide1Photos = subList(0,5);
                slide2Photos = subList(6,10);
                slide3Photos = subList(11,15);
                slide4Photos = subList(16,20);
                slide5Photos = subList(21,25);
                slide6Photos = subList(26,30);



                if (categoryName1 != null) {
                    header1.setText(categoryName1);
                }

                if (categoryName2 != null) {
                    header2.setText(categoryName2);
                }
                if (categoryName3 != null) {
                    header3.setText(categoryName3);
                }
                if (categoryName4 != null) {
                    header4.setText(categoryName4);
                }
                if (categoryName5 != null) {
                    header5.setText(categoryName5);
                }
                if (categoryName6 != null) {
                    header6.setText(categoryName6);
                }

                // First frames are staggered at 1000, 2000, 3000, 3000, 2000 and 1000 ms for slots
                // 1 to 6. After that, each runnable reposts itself every 3000 ms.
                if(slideImage1 != null && slide1Photos != null){
                    Slide1Runnable slide1Runnable = new Slide1Runnable(this);
                    slideImage1.postDelayed(slide1Runnable,1000);

                }
                if(slideImage2 != null && slide2Photos != null){
                    Slide2Runnable slide2Runnable = new Slide2Runnable(this);
                    slideImage2.postDelayed(slide2Runnable,2000);

                }
                if(slideImage3 != null && slide3Photos != null){
                    Slide3Runnable slide3Runnable = new Slide3Runnable(this);
                    slideImage3.postDelayed(slide3Runnable,3000);

                }
                if(slideImage4 != null && slide4Photos != null){
                    Slide4Runnable slide4Runnable = new Slide4Runnable(this);
                    slideImage4.postDelayed(slide4Runnable,3000);

                }
                if(slideImage5 != null && slide5Photos != null){
                    Slide5Runnable slide5Runnable = new Slide5Runnable(this);
                    slideImage5.postDelayed(slide5Runnable,2000);

                }

                if(slideImage6 != null && slide6Photos != null){
                    Slide6Runnable slide6Runnable = new Slide6Runnable(this);
                    slideImage6.postDelayed(slide6Runnable,1000);

                }

            } else {

                // Reached when every reply is in but no photos were collected.
                Utils.showAlert(f(), h().getString(R.string.txt_alert_head_nodata),
                        h().getString(R.string.txt_alert_no_category_data));
            }
        } else if (categories == null && categories.size() <= 0) {
            Utils.dismissLoader();
        }


    }

    @Override
    public void onClick(View v) {

        // The header and image of the same slot open the same category, so slot N maps to index N
        // - 1.
        switch (v.getId()) {
            case R.id.tv_header_1:
                openCategory(0);
                break;
            case R.id.img_content_1:
                openCategory(0);
                break;
            case R.id.tv_header_2:
                openCategory(1);
                break;
            case R.id.img_content_2:
                openCategory(1);
                break;
            case R.id.tv_header_3:
                openCategory(2);
                break;
            case R.id.img_content_3:
                openCategory(2);
                break;

            case R.id.tv_header_4:
                openCategory(3);
                break;
            case R.id.img_content_4:
                openCategory(3);
                break;
            case R.id.tv_header_5:
                openCategory(4);
                break;
            case R.id.img_content_5:
                openCategory(4);
                break;
            case R.id.tv_header_6:
                openCategory(5);
                break;
            case R.id.img_content_6:
                openCategory(5);
                break;


        }

    }
}

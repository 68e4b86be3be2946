/*
 * Runs the car tab (tab 3) through its brand list, top cars, series detail, configuration filter,
 * picture browser and floor-price form. carTab stores the activity in the static home field and
 * waits for three brands and three top cars. series opens the first top car from there, so each
 * later step calls next on whatever home carTab set. Rows are built straight from adapters, which
 * gives fresh views whose own click listeners can be fired.
 */
package com.lanvetra.jcbclient.home3.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AppTest;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.HomeActivity3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CarTest extends AppTest {
	static View row(AdapterView<?> lv, int i) {
		// A null convertView makes the adapter inflate a new row. Clicks on it reach listeners the
		// adapter sets on that row, not the AdapterView's item listener.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Set only by carTab; next(home, ...) in series and the tests needs carTab to have run first
	 * for the current activity.
	 */
	static HomeActivity3 home;

	/** The car tab with its lists loaded. */
	static View carTab(HomeActivity3 h) throws Exception {
		home = h;
		final View v = tab(h, 3).getView();
		// Both adapters must reach exactly 3 items, so the brand and top-car requests have both
		// completed.
		waitFor(() -> ((ListView) v.findViewById(R.id.lv_car_brand)).getAdapter().getCount() == 3
				&& ((GridView) v.findViewById(R.id.gv_top_car)).getAdapter().getCount() == 3);
		return v;
	}

	/** First top car (series 朗逸) opened from the car tab, its models loaded. */
	static CarInfoActivity series(HomeActivity3 h) throws Exception {
		row((GridView) carTab(h).findViewById(R.id.gv_top_car), 0).performClick();
		final CarInfoActivity a = next(home, CarInfoActivity.class);
		// The series screen is ready once its model list holds 3 models.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_car)).getAdapter().getCount() == 3);
		return a;
	}

	@Test
	public void carHomeShowsBannerTopCarsAndBrandsWithSeries() throws Exception {
		View v = carTab(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		final ViewPager banner = (ViewPager) v.findViewById(R.id.pager);
		waitFor(() -> banner.getAdapter().getCount() > 0);
		assertEquals(3, ((GridView) v.findViewById(R.id.gv_top_brand)).getAdapter().getCount());
		View brand = row((ListView) v.findViewById(R.id.lv_car_brand), 0);
		assertEquals("大众", text(brand, R.id.tv_title));
		// The first brand's row shows two series entries inside ll_car_type.
		assertEquals(2, ((ViewGroup) brand.findViewById(R.id.ll_car_type)).getChildCount());
	}

	@Test
	public void brandShowsSeriesAndIntroduction() throws Exception {
		View v = carTab(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		// ll_more of the second brand opens that brand's screen.
		row((ListView) v.findViewById(R.id.lv_car_brand), 1).findViewById(R.id.ll_more).performClick();
		final CarBrandActivity brand = next(home, CarBrandActivity.class);
		// Waits only for the adapter to be set; the series and name are read after that.
		waitFor(() -> ((ListView) brand.findViewById(R.id.lv_car_type)).getAdapter() != null);
		assertEquals("丰田", text(brand.getWindow().getDecorView(), R.id.tv_brand_name));
		assertEquals("卡罗拉", text(row((ListView) brand.findViewById(R.id.lv_car_type), 0), R.id.tv_car_name));
		click(brand, R.id.rl_brand_introduce);
		final BrandIntroduceActivity intro = next(brand, BrandIntroduceActivity.class);
		waitFor(() -> text(intro.getWindow().getDecorView(), R.id.tv_introduce).contains("省油耐用"));
	}

	@Test
	public void seriesListsModelsByYear() throws Exception {
		final CarInfoActivity a = series(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		assertEquals("朗逸", text(a.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("13", text(a.getWindow().getDecorView(), R.id.tv_count)); // the series' pictures
		RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg);
		// The third radio button is the 2023 year; picking it narrows the models from 3 to 1.
		assertEquals("2023", ((TextView) rg.getChildAt(2)).getText().toString());
		rg.getChildAt(2).performClick();
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_car)).getAdapter().getCount() == 1);
	}

	@Test
	public void modelConfigurationFilteredByType() throws Exception {
		CarInfoActivity info = series(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		row((ListView) info.findViewById(R.id.lv_car), 0).findViewById(R.id.tv_config).performClick();
		final CarConfigActivity a = next(info, CarConfigActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_config);
		// Unfiltered, the configuration has 5 rows, and the type grid stays hidden until iv_type
		// is tapped.
		waitFor(() -> lv.getAdapter().getCount() == 5);
		assertEquals(false, a.findViewById(R.id.gv_type).isShown());
		click(a, R.id.iv_type);
		GridView types = (GridView) a.findViewById(R.id.gv_type);
		assertTrue(types.isShown());
		// Checking the third type's checkbox leaves a single configuration row.
		row(types, 2).findViewById(R.id.cb).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("6挡手自一体", text(row(lv, 0), R.id.tv_val));
	}

	@Test
	public void modelPicturesByTabStyleAndColourThenFullScreen() throws Exception {
		CarInfoActivity info = series(Robolectric.buildActivity(HomeActivity3.class).setup().get());
		// The second model's picture link; its title proves the screen shows that model's
		// pictures.
		row((ListView) info.findViewById(R.id.lv_car), 1).findViewById(R.id.tv_picture).performClick();
		final CarPictureActivity a = next(info, CarPictureActivity.class);
		final TextView title = (TextView) a.findViewById(R.id.tv_title);
		// the pictures of the model tapped, not of the whole series
		waitFor(() -> title.getText().toString().equals("2024款 1.5L 手动新逸版"));
		// The grid is taken from the second fragment of the picture screen's pager.
		final GridView grid = (GridView) ((CarPictureFragment) a.fragments.get(1)).getView().findViewById(R.id.gv_picture);
		waitFor(() -> grid.getAdapter().getCount() == 3);
		ListView styles = (ListView) a.stylePopupWindow.getContentView().findViewById(R.id.lv);
		// The third style lists 4 pictures, and selecting position 2 (id 2) switches the title to
		// that style.
		assertEquals("4图", text(row(styles, 2), R.id.tv_pictures));
		styles.performItemClick(null, 2, 2);
		waitFor(() -> title.getText().toString().equals("2023款 1.5L 自动满逸版"));
		((ListView) a.colorPopupWindow.getContentView().findViewById(R.id.lv)).performItemClick(null, 1, 1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("黑色", ((TextView) a.findViewById(R.id.tv_color)).getText().toString());

		row(grid, 0).performClick();
		CarPicturShowActivity show = next(a, CarPicturShowActivity.class);
		// The full-screen view counts 1/1 for the single picture and shows the series price on its
		// second fragment.
		assertEquals("1/1", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(1, ((ViewPager) show.findViewById(R.id.moretab_viewPager)).getCurrentItem());
		assertEquals("9.99-15.89万", text(show.fragments.get(1).getView(), R.id.tv_price));
	}

	@Test
	public void floorPriceRequestIsSent() throws Exception {
		// Unlike the other tests here, the home screen starts logged in.
		CarInfoActivity info = series(startLoggedIn());
		row((ListView) info.findViewById(R.id.lv_car), 0).findViewById(R.id.tv_consult_floor_price).performClick();
		ConsultFloorPriceActivity a = next(info, ConsultFloorPriceActivity.class);
		((EditText) a.findViewById(R.id.et_name)).setText("张三");
		((EditText) a.findViewById(R.id.et_phone)).setText("13912345678");
		((EditText) a.findViewById(R.id.tv_city)).setText("南宁");
		click(a, R.id.tv_commit);
		waitFor(() -> "已提交，稍后会有专员与您联系".equals(ShadowToast.getTextOfLatestToast()));
		// The screen finishes once the success toast appears.
		assertTrue(a.isFinishing());
	}
}

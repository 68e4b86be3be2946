/*
 * Groups Chest links into three lists: top, center and foot.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

/*宝箱*/
public class TreasureChests {
	public List<Chest> top;
	public List<Chest> center;
	public List<Chest> foot;
}

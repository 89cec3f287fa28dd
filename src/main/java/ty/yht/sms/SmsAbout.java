/*
 * Holds fixed channel flags and the YOUKU table read by getChannelID.
 */
package ty.yht.sms;

public class SmsAbout {
//是否为单网版
	public final static boolean isDanWang = true;
	public final static boolean isOpenYD = true;
	public final static boolean isOpenLT = false;
	public final static boolean isOpenDX = false;
	
static String YOUKU[] = { "5012122","0000000","5012123",
							"5012124","5012125","5012126",
							"5012127","5012128" };
	
	public static String getChannelID(int id){
		String returnStr;
		// Clamps the index to the table: id 3 gives YOUKU[2], id 0 gives YOUKU[0], and id 12 gives
		// YOUKU[7].
		int i = id -1;
		
		if(i < 0){
			i = 0;	
		}else if(i >7){
			i = 7;
		}
		
		returnStr = YOUKU[i];
		System.out.println("returnStr ===== " + returnStr);
		return returnStr;
	}
	
}

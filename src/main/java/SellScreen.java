/*
 * Shows the warehouse as a 4x4 grid of stocked crops and lets the player sell a chosen quantity
 * for coins. Only gridData entries with positive stock in column 6 are shown, packed in index
 * order. Both paint and onKey therefore map the cursor cell to an entry by counting stocked
 * entries. onKey switches between browsing, a quantity dialog and a not-enough notice; a sale adds
 * to progressData[1] and lowers the stock. FarmScene.stage and tutorialMode carry the farm
 * tutorial through this screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 出售类
 */
public final class SellScreen extends GameScreen
{

	// 背景与数字
	private Image beiJing;
	private Image number;
	private Image quantityNumber;	
	// 数量操作框
	private Image quantityCaoZuo;
	private Image yesOrNoImg;
	private Image shouChu;//
	private Image qRImg;//
	//光标位置
        private byte cursorX = 0;
        /**
         * Cursor cell in the 4x4 grid; each coordinate is 0 to 3, and the cell number is cursorX +
         * cursorY*4.
         */
        private byte cursorY = 0;
        
	//光标动画
	private Image cursorImages[] = new Image[4];
	//数量调节箭头
	private Image jianTou[] = new Image[2];
	// 数量不足提示
	private boolean notEnough = false;
	// 价钱
	private int shouJia[] = new int[16];
	
	// 商品输入数量与否开始
	private int sellCount=0;
	/**
	 * True while the quantity dialog is open. sellCount, the quantity being entered, stays between
	 * 0 and 99 and is reset after each attempt.
	 */
	private boolean quantityBegin = false;
	// 光标帧
	private byte cursorFrame = 0;
	
	//构造方法
	public SellScreen(GameCanvas canvas)
	{
		// After the base setup, FarmScene.stage is set to 7 each time this screen is built.
		super(canvas);
		//更新出售状态
                FarmScene.stage = 7;
		// Prices rise by 80 every four entries: entries 0 to 3 sell for 160, 4 to 7 for 240, 8 to
		// 11 for 320 and 12 to 15 for 400.
		for(int i=0;i<16;i++){
		   shouJia[i]=160+80*(i/4);
		}
		try 
		{
			shouChu = Image.createImage("/e/i.lz");
			jianTou[0] = Image.createImage("/e/cursor1.png");
			jianTou[1] = Image.createImage("/e/cursor2.png");
			number = Image.createImage("/a.lz");
			quantityNumber = Image.createImage("/e/a.lz");
			quantityCaoZuo = Image.createImage("/e/f.lz");
			yesOrNoImg = Image.createImage("/e/g.lz");
			beiJing = Image.createImage("/e/b.lz");
			cursorImages[0] = Image.createImage("/b.lz");
			cursorImages[1] = Image.createImage("/c.lz");
			// The four cursor frames play as 0, 1, 1, 0, so the highlight pulses back and forth.
			cursorImages[2] = cursorImages[1];
			cursorImages[3] = cursorImages[0];
			qRImg = Image.createImage("/e/h.lz");
                      
                        // Crop icons are shared with FarmScene and loaded only where still null,
                        // so images loaded by either screen are reused.
                        for(int i=0;i<FarmScene.plantIcons.length;i++){
                          if(FarmScene.plantIcons[i]==null){
                            FarmScene.plantIcons[i] = Image.createImage("/c/z0/z"+i+".lz");
                          }

                        }

		} 
		catch (Exception e) 
		{
			System.out.println("GameSell类加载图片出错!");
		}
	}
	//按键事件
	public final void onKey(int ks)
	{
		// While the notice is up, only 5 or -5 act: they clear the quantity and close the notice.
		// This returns to browsing, because quantityBegin was already cleared.
		if(notEnough) //数量不足提示
		{
			switch(ks)
			{
			case 53:
			case -5:
				sellCount = 0;
				notEnough = false;
				break;
			}
		}
		else if(quantityBegin) 
		{
			switch(ks)
			{
			// Right or 6 raises the quantity up to 99; left or 4 lowers it down to 0.
			case -4:
			case 54:
				// 数量范围
				if(sellCount>=99)
				{
					sellCount = 99;
				}
				else 
				{
					sellCount=sellCount + 1;
				}
				break;
			case -3:
			case 52:
				if(sellCount<= 0)
				{
					sellCount = 0;
				}
				else
				{
					sellCount=sellCount - 1;
				}
				break;
			case -7:
                                quantityBegin = false;
                                sellCount=0;
                                if(!FarmScene.tutorialMode){
                                  quantityBegin = false;
                                  sellCount=0;
                                }
			break;
			case -6:
			case -5:
				// 没输入数量
				if(sellCount==0)
				{
					// A zero quantity keeps the dialog open.
					return;
				} else 
				{
                                       int j=0;
                                       // Walks the stocked entries, counting them in j, to find
                                       // the one whose packed position equals the cursor cell. For
                                       // example, with stock only in entries 2, 5 and 9, cell 1
                                       // selects entry 5.
                                       for(int i=0;i<16;i++){//寻找光标所在位置
                                         if(gridData[i][6]>0){
                                           if(cursorX%4+cursorY*4==j){
                                            // Selling 3 of entry 5 at 240 each adds 720 coins.
                                            // Asking for more than the stock sells nothing and
                                            // shows the notice.
                                            if(sellCount<=gridData[i][6]){

                                              progressData[1]= progressData[1]+sellCount*shouJia[i];
                                              //更新仓库
                                              gridData[i][6]= gridData[i][6]-sellCount;
                                              // In the tutorial, a sale moves to stage 8, which
                                              // paint then counts toward ending the tutorial.
                                              if(FarmScene.tutorialMode) FarmScene.stage=8;
                                              sellCount=0;
                                            }else{
                                      	       sellCount=0;
                                               notEnough = true;    
                                            }
                                           }
                                         j++;
                                         }
                                       }
                                       quantityBegin = false;
				}
				break;
			}
		}else
		{
			switch(ks)
			{
			// Back returns to the farm only outside the tutorial; during the tutorial this key
			// does nothing here.
			case -7:
                             if(!FarmScene.tutorialMode) {
				FarmScene.panelVisible = true;
                                nextScreen = 4;
                                game.showScreen(4);
                                game.destroyScreen(7);
                             }
                            break;
			case -6:
			case -5:
			case 53:
			{
                            // The dialog opens only if the cursor is on a stocked cell; empty
                            // cells past the last item do nothing.
                            int j=0;
                               for(int i=0;i<16;i++){//寻找光标所在位置

                                 if(gridData[i][6]>0){
                                   if(cursorX%4+cursorY*4==j){
                                       quantityBegin = true;
                                   }
                                 j++;
                                  }
                                }
			}
			break;
			case -4:
			case 54:
				// Cursor moves wrap around: right from column 3 goes to 0, and up from row 0 goes
				// to 3.
				if(cursorX>=3)
				{
					cursorX = 0;
				}
				else
				{
					cursorX=(byte)(cursorX+1);
				}
				break;
			case -3:
			case 52:
				if(cursorX<=0)
				{
					cursorX = 3;
				}
				else
				{
					cursorX=(byte)(cursorX-1);
				}
				break;
			case -2:
			case 56:
				if(cursorY>=3)
				{
					cursorY = 0;
				}
				else
				{
					cursorY = (byte)(cursorY+1);
				}
				break;
			case -1:
			case 50:
				if(cursorY<=0)
				{
					cursorY = 3;
				}
				else
				{
					cursorY = (byte)(cursorY-1);
				}
				break;
			}
		}
	}
	/**
	 * Counts paints while the tutorial is at stage 8; once it passes 15, tutorialMode is turned
	 * off.
	 */
	private byte effectFrame;
	// 价钱界面
	public final void paint(Graphics g)
	{
		g.drawImage(beiJing, 0, 0, Graphics.TOP | Graphics.LEFT);
		// 金币
		drawNumber(g, number, progressData[1], 60,300, 0);
		// 仓库作物
		int m=0;
		// m packs stocked entries into cells the same way onKey counts j, so the icons line up
		// with the cursor's 58x61 grid.
		for(int i=0;i<16;i++){
                  if(gridData[i][6]>0){
                    g.drawImage(FarmScene.plantIcons[i], 18+58*(m%4), 12+ 61*(m/4), Graphics.TOP | Graphics.LEFT);
                    // 数量
                   drawNumberAligned(g, quantityNumber, gridData[i][6], 32+58*(m%4), 52+61*(m/4), 6,7, 5, true); 
                    m++;
                  }
               }
            if (FarmScene.tutorialMode) {


               if (FarmScene.stage == 8) {
                   effectFrame++;
               }
               if (effectFrame > 15) {
                   FarmScene.tutorialMode = false;

               }
               FarmScene.drawTip(g);

           }


		if(quantityBegin)
		{
			g.drawImage(quantityCaoZuo, 120, 160, Graphics.VCENTER|Graphics.HCENTER);
			// 出售
			g.drawImage(shouChu,(240 - shouChu.getWidth()) / 2, (320-quantityCaoZuo.getHeight())/ 2 + 20, Graphics.TOP | Graphics.LEFT);		
			
			// 单价
                       int j=0;
                      for(int i=0;i<16;i++){//寻找光标所在位置
                        if(gridData[i][6]>0){
                          if(cursorX%4+cursorY*4==j){
                              // Shows the unit price of the entry the cursor selects, found by the
                              // same packed count as in onKey.
                              drawNumber(g, number, shouJia[i], (240  - number.getWidth()/11*4) / 2,(320  -quantityCaoZuo.getHeight()) / 2  + 90, 1); 
                          }
                        j++;
                        }
                    }
                    // 出售数量
                    if(sellCount<10)
                    drawNumber(g, number,sellCount, (240  - number.getWidth()/11) / 2, (320  -number.getHeight() )/2, 0);
                    else
                    drawNumber(g, number,sellCount, (240  - number.getWidth()/11*2) / 2, (320  -number.getHeight() )/2, 0); 
                   
			// 箭头
			g.drawImage(jianTou[0], 65, (320 -jianTou[0].getHeight() )/2, Graphics.TOP | Graphics.LEFT);
			// 箭头
			g.drawImage(jianTou[1], 157, (320 -jianTou[0].getHeight() )/2, Graphics.TOP | Graphics.LEFT);		
		}
                else
                {
                        // The cursor animates only while browsing and is hidden while the dialog
                        // is open.
                        cursorFrame=(byte)(cursorFrame+1);
			if(cursorFrame>3)
			{
				cursorFrame = 0;
			}
			g.drawImage(cursorImages[cursorFrame], cursorX*58+9, cursorY*61+9, Graphics.TOP | Graphics.LEFT);
                }
		if(notEnough)//
		{
			// Drawn last, so the notice covers both the grid and the dialog.
			g.drawImage(yesOrNoImg, 120, 160, Graphics.VCENTER|Graphics.HCENTER);
		    	g.drawImage(qRImg, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}

/*
 * Runs a shop screen with two pages: a 4 by 4 grid of plots, each bought in quantities, and a map
 * page whose first row offers a house upgrade or one more owned plot. onKey moves a shared
 * cursor and steps through a confirm phase (bBuySure), then charges progressData[1] and sets a
 * success or failure flag. paint draws the active page and counts messageTimer up each frame to clear
 * that flag after nine frames. While any result flag is set, onKey ignores every key, so each
 * message blocks input until paint has shown it long enough.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HouseUpgradeScreen extends GameScreen {
    private Image imgBuyBg;

    /**
     * Digit strip for the balance and the purchase quantity; paint treats its width as 11
     * equal glyph cells when centring.
     */
    private Image imgYellowNumbers;

    private Image imgWhiteNumbers;

    private Image imgFrame;

    private Image imgFrame2;

    private Image imgChosen;

    private Image imgFailed;

    private Image imgBuy;

    /**
     * Column and row of the cursor, always 0..3 because onKey wraps them; both pages use the
     * same pair, so switching pages keeps the position.
     */
    private byte cursorX=0;

    private byte cursorY=0;

    /**
     * Blink frames indexed by bCursorFrame; slots 2 and 3 reuse the two loaded images in reverse,
     * giving the order A, B, B, A.
     */
    private Image[] imgCursor=new Image[4];

    private Image[] imgArrow=new Image[2];

    private Image[] imgMap=new Image[2];

    /**
     * Unit price per grid cell, indexed [row][column], the same order as the cursor and the drawn
     * grid.
     */
    private int[][] prices = new int[4][4];

    /**
     * Quantity chosen in the confirm dialog, kept within 0..99 by the left and right keys.
     */
    private int buyCount = 0;

    private boolean bShowMap = false;

    /**
     * Result flags that show a message; while any of them is set, onKey does nothing.
     */
    private boolean bBuyOK = false;

    private boolean bBuyBad = false;

    private boolean bBuySure = false;

    /**
     * Set when the house is already at level 3; set when all 16 plots are already owned.
     */
    private boolean bHouseFull = false;

    private boolean bLandFull = false;
    /**
     * Cost of the pending map-page action, filled in when its confirm dialog opens and charged on
     * confirm.
     */
    private int nCost = 0;
    /**
     * Picks which question the map-page dialog shows: true for the house upgrade, false for land
     * expansion.
     */
    private boolean bUpgradeHouse = true;

    private byte bCursorFrame=0;

    /**
     * Frame counter for the result messages; only one flag is ever set at a time, so a single
     * counter serves all four.
     */
    private byte messageTimer = 0;
     
    /**
     * Sets FarmScene.stage, fills the price table and loads every image before the first paint call.
     */
    public HouseUpgradeScreen(GameCanvas gameCanvas) {
    	super(gameCanvas);
        FarmScene.stage=1;
        buyCount = 0;

        // Prices depend only on the row: row 0 costs 100, row 1 140, row 2 180, row 3 220.
        for (int i=0;i<4;i++){
            for (int j=0;j<4;j++){
                prices[i][j]=100+i*40;// 设置价格
            }
        }
        try{
            imgArrow[0]=Image.createImage("/e/cursor1.png");
            imgArrow[1]=Image.createImage("/e/cursor2.png");
            imgBuy=Image.createImage("/e/d.lz");
            imgChosen=Image.createImage("/e/e.lz");
            imgFailed=Image.createImage("/e/c.lz");
            imgYellowNumbers=Image.createImage("/a.lz");
            imgWhiteNumbers=Image.createImage("/e/a.lz");
            imgFrame=Image.createImage("/e/f.lz");
            imgFrame2=Image.createImage("/e/g.lz");
            imgBuyBg=Image.createImage("/e/b.lz");
            imgCursor[0]=Image.createImage("/b.lz");
            imgCursor[1]=Image.createImage("/c.lz");
            imgCursor[2]=imgCursor[1];
            imgCursor[3]=imgCursor[0];
            imgMap[0]=Image.createImage("/e/kHouse.png");
            imgMap[1]=Image.createImage("/e/kMap.png");
            // The plot images live in FarmScene and are loaded only where a slot is still null, so
            // a later instance reuses images that are already loaded.
            for (int i=0;i<FarmScene.plantIcons.length;i++){
                if (FarmScene.plantIcons[i]==null) // 加载地块
                    FarmScene.plantIcons[i]=Image.createImage("/c/z0/z"+i+".lz");
            }
        }catch(Exception e){
            // Loading stops at the first image that throws and the error is only printed, so the
            // images after it stay null.
            System.out.println("GameBuy类加载图片出错!");
        }
    }

    /**
     * Number keys 48 to 57 are the digit keys '0' to '9', and each is paired with a negative code
     * that acts the same way. While a confirm dialog is open, only the confirm-phase switch runs.
     */
    public final void onKey(int keyCode){
        if (!(this.bBuyOK||
                this.bBuyBad||
                this.bHouseFull||
                this.bLandFull)){
            // Confirm phase: left and right change buyCount, one key cancels and the others commit
            // the purchase.
            if (bBuySure){
                switch(keyCode){
                    // Cancel closes the dialog and discards the chosen quantity.
                    case -7:
                        bBuySure=false;
                        buyCount=0;
						break;
                    case -6:
                    case -5:
                        if (!bShowMap){
                            // With a quantity of zero, confirm does nothing and the dialog stays
                            // open.
                            if (buyCount==0) return;
                            // Total cost is quantity times unit price; for example, 5 plots in row
                            // 2 cost 5*180 = 900.
                            if (progressData[1]>=(buyCount*prices[cursorY][cursorX])){
                                progressData[1]-=buyCount*prices[cursorY][cursorX];
                                // cursorY*4+cursorX gives the row-major plot index, e.g. column 2,
                                // row 1 is plot 6, matching how paint places plot i. Column 7
                                // of that plot accumulates the number bought.
                                gridData[cursorY*4+cursorX%4][7]+=buyCount;
                                this.bBuyOK=true;
                                // In guide mode the first successful purchase moves the guide to
                                // step 1 and changes the music.
                                if (FarmScene.tutorialMode){
                                    FarmScene.menuIndex=1;
                                    FarmScene.stage=2;
                                }
                            }
                            else
                                this.bBuyBad=true;
                        }
                        else{
                            // On the map page only row 0 has actions; confirming elsewhere just
                            // closes the dialog.
                            if (cursorY==0){
                                if (progressData[1]>=nCost){
                                    FarmScene.dirty=true;
                                    // Column 0 raises the house level stored in progressData[2];
                                    // any other column adds one owned plot.
                                    if (cursorX==0){
                                        progressData[2]++;
                                    }
                                    else{
                                        // Owned plots are counted by column 0 equal to 1, and the
                                        // next plot index is set to owned. This assumes owned
                                        // plots fill indexes from 0 upward.
                                        int owned=0;
                                        for (int i=0;i<16;i++){
                                            if (gridData[i][0]==1)
                                                owned++;
                                        }
                                        // The dialog opens only when fewer than 16 plots are
                                        // owned, so owned is at most 15 here, unless ownership
                                        // changed in between.
                                        gridData[owned][0]=1;
                                    }
                                    this.bBuyOK=true;
                                    progressData[1]-=nCost;
                                }
                                else
                                    this.bBuyBad=true;
                            }
                        }
                        // The dialog always closes after a confirm, whether the purchase
                        // succeeded, failed or did nothing.
                        bBuySure=false;
						break;
                    case 52:
                    case -3:
                        // The quantity stops at 0 and at 99; a key press at either limit leaves it
                        // unchanged.
                        if (buyCount<=0) {buyCount=0;return;}
                        buyCount--;
						break;
                    case 54:
                    case -4:
                        if (buyCount>=99) {buyCount=99;return;}
                        buyCount++;
						break;
                }
                return;
            }
            // Browse phase: the cursor moves with wraparound, 0 switches pages, and the select
            // keys open a dialog.
            switch(keyCode){
                case -6:
                case -5:
                case 53:
                    // On the map page, only columns 0 and 1 of row 0 open a dialog; every other
                    // cell falls through to the break and does nothing.
                    if (bShowMap){
                        if (cursorY==0){
                            if (cursorX==0){	// 升级房屋
                                bUpgradeHouse = true;
                                if (progressData[2]<3){
                                    // Upgrade cost grows with the current level: level 0 costs
                                    // 10000 and level 2 costs 30000. At level 3, the refusal
                                    // message appears instead.
                                    nCost=(progressData[2]+1)*10000;
                                    bBuySure=true;
                                }
                                else
                                    bHouseFull=true;
                                return;
                            }
                            else if (cursorX==1){	// 扩充地图
                                bUpgradeHouse = false;
                                int n=0;
                                for (int i=0;i<16;i++){
                                    if (gridData[i][0]==1)
                                        n++;
                                }
                                if (n<16){
                                    // Expansion cost is (owned + 1) * 1000; with 3 plots owned,
                                    // the next costs 4000.
                                    nCost=(n+1)*1000;
                                    bBuySure=true;
                                }
                                else
                                    bLandFull=true;
                                return;
                            }
                        }
                        break;
                    }
                    // On the grid page any cell opens the quantity dialog, starting from the
                    // current buyCount.
                    bBuySure=true;
			        break;
                case 48:
                    if (bShowMap){
                        bShowMap=false;
                    }
                    else if (!FarmScene.tutorialMode){
                        bShowMap=true;
                    }
                    break;
                case -1:
                case 50:
                    // Moving past an edge wraps to the opposite side: up from row 0 goes to row 3,
                    // and the same holds for the other directions.
                    if (cursorY<=0){
                        cursorY=3;
                    }
                    else
                        cursorY--;
			        break;
                case -2:
                case 56:
                    if (cursorY>=3){
                        cursorY=0;
                    }
                    else
                        cursorY++;
			        break;
                case -3:
                case 52:
                    if (cursorX<=0){
                        cursorX=3;
                    }
                    else
                        cursorX--;
			        break;
                case 54:
                case -4:
                    if (cursorX>=3){
                        cursorX=0;
                    }
                    else
                        cursorX++;
			        break;
                case -7:
                    // Leaving the shop: in guide mode, if no plot has a purchase count above zero,
                    // FarmScene.stage is set to 0 before switching to screen 4 and dropping screen 6.
                    FarmScene.panelVisible = true;
                    if (FarmScene.tutorialMode){
                        byte boughtCount=0;
                        for (int i=0;i<16;i++){
                            if (gridData[i][7] >0) boughtCount++;
                        }
                        if (boughtCount == 0)
                            FarmScene.stage = 0;
                    }
                    nextScreen =4;
                    game.showScreen(4);
                    game.destroyScreen(6);
			        break;
            }
        }
    }

    /**
     * Paints one frame on a 240 by 320 canvas. The blink frame and the message timers advance
     * here, so how long a message lasts depends on how often this is called.
     */
    public final void paint(Graphics g){
        g.drawImage(imgBuyBg,0,0,0);
        // The balance is drawn on both pages.
        drawNumber(g,imgYellowNumbers,progressData[1],60,300,0);
        if (!FarmScene.tutorialMode){
            g.drawString("<0键翻页>",(240-font.stringWidth("<0键翻页>"))/2,265,0);
        }
        if (!bShowMap){
            for (int i=0;i<16;i++){
                // Plot i is drawn at column i%4 and row i/4, 58 pixels apart across and 61 down,
                // with its price beneath it.
                g.drawImage(FarmScene.plantIcons[i],18 + 58*(i%4),12 + 61*(i/4),0);
                drawNumberAligned(g,imgWhiteNumbers,prices[i/4][i%4],32 + 58*(i%4),52 + 61*(i/4),6,7,5,true);
            }

            // The guide overlay is drawn before the dialog and the cursor, so these appear on top
            // of it.
            if (FarmScene.tutorialMode) FarmScene.drawTip(g);

            if (bBuySure){	// 是否买地块
                g.drawImage(imgFrame,120,160,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(imgBuy,(240-imgBuy.getWidth())/2,(320-imgFrame.getHeight())/2 + 20,0);
                // The quantity is centred by its digit count: one cell wide below 10 and two cells
                // wide otherwise, which holds because buyCount never exceeds 99.
                if (buyCount<10)
                    drawNumber(g,imgYellowNumbers,buyCount,(240-imgYellowNumbers.getWidth()/11)/2,(320-imgYellowNumbers.getHeight())/2,0);
                else
                    drawNumber(g,imgYellowNumbers,buyCount,(240-imgYellowNumbers.getWidth()/11*2)/2,(320-imgYellowNumbers.getHeight())/2,0);
                // The two arrows sit at fixed positions on either side of the quantity and show
                // that left and right change it.
                g.drawImage(imgArrow[0],65,(320-imgArrow[0].getHeight())/2,0);
                g.drawImage(imgArrow[1],157,(320-imgArrow[0].getHeight())/2,0);
            }
            else{
                // The cursor blinks only while no dialog is open. bCursorFrame cycles 0, 1, 2, 3,
                // then back to 0, one step per frame.
                bCursorFrame++;
                if (bCursorFrame > 3) bCursorFrame = 0;
                // The cursor is drawn 9 pixels above and to the left of the plot, so it frames the
                // plot image.
                g.drawImage(imgCursor[bCursorFrame],cursorX*58+9,cursorY*61+9,0);
            }

            // The success message stays until messageTimer passes 8, which takes nine frames, and then
            // buyCount is reset as well. On a failure, the same timing clears the quantity.
            if (bBuyOK){	// 播放成功效果
                g.drawImage(imgFrame2,120,160,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(imgChosen,120,160,Graphics.HCENTER | Graphics.VCENTER);
                messageTimer++;
                if (messageTimer > 8){
                    messageTimer = 0;
                    buyCount = 0;
                    bBuyOK = false;
                }
            }
            else if (bBuyBad){	// 播放失败效果
                g.drawImage(imgFrame2,120,160,Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(imgFailed,120,160,Graphics.HCENTER | Graphics.VCENTER);
                messageTimer++;
                if (messageTimer > 8){
                    messageTimer = 0;
                    buyCount = 0;
                    bBuyBad = false;
                }
            }
        }
        else{
            // The map page shows the house and map images over the first two cells of row 0, the
            // two cells that onKey acts on.
            g.drawImage(imgMap[0],18,21,0);
            g.drawImage(imgMap[1],76,21,0);
            if(bBuySure)
            {
            	// The dialog is a box 11 characters wide and 5 high, centred on the screen, with
            	// three nested coloured borders, one inside the next; the text holds the cost in
            	// nCost.
            	if(bUpgradeHouse){
            		g.setColor(0xfffbdb);
                    g.fillRect((240-11*hanCharWidth)/2,(320-5*fontHeight)/2,11*hanCharWidth,5*fontHeight);
                    g.setColor(0xfff266);
                    g.drawRect((240-11*hanCharWidth)/2,(320-5*fontHeight)/2,11*hanCharWidth,5*fontHeight);
                    g.setColor(0xffb8e2);
                    g.drawRect((240-11*hanCharWidth)/2+1,(320-5*fontHeight)/2+1,11*hanCharWidth-2,5*fontHeight-2);
                    g.setColor(0xfe4040);
                    g.drawRect((240-11*hanCharWidth)/2+2,(320-5*fontHeight)/2+2,11*hanCharWidth-4,5*fontHeight-4);
                    g.setColor(0);
                    g.drawString("Bạn có muốn chi tiêu"+nCost+"Vàng",(240-9*hanCharWidth)/2,(320-3*fontHeight)/2,0);
                    g.drawString("Để nâng cấp ngôi nhà của bạn?",(240-9*hanCharWidth)/2,(320-3*fontHeight)/2+fontHeight,0);
                    g.drawString("Có",(240-9*hanCharWidth)/2,(320-2*fontHeight)/2+2*fontHeight,0);
                    g.drawString("Không",(240-9*hanCharWidth)/2+8*hanCharWidth,(320-2*fontHeight)/2+2*fontHeight,0);
            	}
            	else
            	{
            		// The same box as the upgrade dialog, with only the second line of text
            		// changed.
            		g.setColor(0xfffbdb);
                    g.fillRect((240-11*hanCharWidth)/2,(320-5*fontHeight)/2,11*hanCharWidth,5*fontHeight);
                    g.setColor(0xfff266);
                    g.drawRect((240-11*hanCharWidth)/2,(320-5*fontHeight)/2,11*hanCharWidth,5*fontHeight);
                    g.setColor(0xffb8e2);
                    g.drawRect((240-11*hanCharWidth)/2+1,(320-5*fontHeight)/2+1,11*hanCharWidth-2,5*fontHeight-2);
                    g.setColor(0xfe4040);
                    g.drawRect((240-11*hanCharWidth)/2+2,(320-5*fontHeight)/2+2,11*hanCharWidth-4,5*fontHeight-4);
                    g.setColor(0);
                    g.drawString("Bạn có muốn chi tiêu"+nCost+"Vàng",(240-9*hanCharWidth)/2,(320-3*fontHeight)/2,0);
                    g.drawString("Để mở rộng vùng đất của bạn?",(240-9*hanCharWidth)/2,(320-3*fontHeight)/2+fontHeight,0);
                    g.drawString("Có",(240-9*hanCharWidth)/2,(320-2*fontHeight)/2+2*fontHeight,0);
                    g.drawString("Không",(240-9*hanCharWidth)/2+8*hanCharWidth,(320-2*fontHeight)/2+2*fontHeight,0);
            	}
            }
            else{
                // The cursor blinks only while no dialog is open, the same as on the grid page.
                bCursorFrame++;
                if (bCursorFrame > 3) bCursorFrame = 0;
                g.drawImage(imgCursor[bCursorFrame],cursorX*58+9,cursorY*61+9,0);
            }
            
            // Map-page result boxes are sized from the width of the same fixed string, whichever
            // message is shown. cursorX chooses the house or land wording, which works because the
            // cursor cannot move while a dialog or message is open.
            if (bBuyOK){	// 播放成功效果
            	g.setColor(0xfffbdb);
                g.fillRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xfff266);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xffb8e2);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2+1,(320-2*fontHeight)/2+1,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth-2,2*fontHeight-2);
                g.setColor(0xfe4040);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2+2,(320-2*fontHeight)/2+2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth-4,2*fontHeight-4);
                g.setColor(0);
                if(cursorX==0){
                	g.drawString("Thành công nâng cấp nhà ở",(240-font.stringWidth("Thành công nâng cấp nhà ở"))/2,(320-font.getHeight())/2,0);
                }else{
                	g.drawString("Việc mở rộng thành công của đất",(240-font.stringWidth("Thành công nâng cấp nhà ở"))/2,(320-font.getHeight())/2,0);
                }
                // Unlike the grid page, finishing this message does not reset buyCount.
                messageTimer++;
                if (messageTimer > 8){
                    messageTimer = 0;
                    bBuyOK = false;
                }
            }
            else if (bBuyBad){	// 播放失败效果
            	g.setColor(0xfffbdb);
                g.fillRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xfff266);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xffb8e2);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2+1,(320-2*fontHeight)/2+1,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth-2,2*fontHeight-2);
                g.setColor(0xfe4040);
                g.drawRect((240-font.stringWidth("Thành công nâng cấp nhà ở")-2*hanCharWidth)/2+2,(320-2*fontHeight)/2+2,font.stringWidth("Thành công nâng cấp nhà ở")+2*hanCharWidth-4,2*fontHeight-4);
                g.setColor(0);
                if(cursorX==0){
                	g.drawString("Không thể nâng cấp nhà ở",(240-font.stringWidth("Thành công nâng cấp nhà ở"))/2,(320-font.getHeight())/2,0);
                }else{
                	g.drawString("Thất bại của việc mở rộng đất",(240-font.stringWidth("Thành công nâng cấp nhà ở"))/2,(320-font.getHeight())/2,0);
                }
                messageTimer++;
                if (messageTimer > 8){
                    messageTimer = 0;
                    bBuyBad = false;
                }
            }
            else if(bHouseFull)
            {
            	g.setColor(0xfffbdb);
                g.fillRect((240-font.stringWidth("Không cần phải nâng cấp nhà của bạn!")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Không cần phải nâng cấp nhà của bạn!")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xfff266);
                g.drawRect((240-font.stringWidth("Không cần phải nâng cấp nhà của bạn!")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Không cần phải nâng cấp nhà của bạn!")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xffb8e2);
                g.drawRect((240-font.stringWidth("Không cần phải nâng cấp nhà của bạn!")-2*hanCharWidth)/2+1,(320-2*fontHeight)/2+1,font.stringWidth("Không cần phải nâng cấp nhà của bạn!")+2*hanCharWidth-2,2*fontHeight-2);
                g.setColor(0xfe4040);
                g.drawRect((240-font.stringWidth("Không cần phải nâng cấp nhà của bạn!")-2*hanCharWidth)/2+2,(320-2*fontHeight)/2+2,font.stringWidth("Không cần phải nâng cấp nhà của bạn!")+2*hanCharWidth-4,2*fontHeight-4);
                g.setColor(0);
            	g.drawString("Không thể nâng cấp ngôi nhà của bạn!",(240-font.stringWidth("Không thể nâng cấp ngôi nhà của bạn!"))/2,(320-font.getHeight())/2,0);
                messageTimer++;
                if (messageTimer > 8){
                    messageTimer = 0;
                    bHouseFull = false;
                }
            }
            else if(bLandFull)
        	{
        		g.setColor(0xfffbdb);
                g.fillRect((240-font.stringWidth("Mở rộng của đất bạn có thể không!")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Mở rộng của đất bạn có thể không!")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xfff266);
                g.drawRect((240-font.stringWidth("Mở rộng của đất bạn có thể không!")-2*hanCharWidth)/2,(320-2*fontHeight)/2,font.stringWidth("Mở rộng của đất bạn có thể không!")+2*hanCharWidth,2*fontHeight);
                g.setColor(0xffb8e2);
                g.drawRect((240-font.stringWidth("Mở rộng của đất bạn có thể không!")-2*hanCharWidth)/2+1,(320-2*fontHeight)/2+1,font.stringWidth("Mở rộng của đất bạn có thể không!")+2*hanCharWidth-2,2*fontHeight-2);
                g.setColor(0xfe4040);
                g.drawRect((240-font.stringWidth("Mở rộng của đất bạn có thể không!")-2*hanCharWidth)/2+2,(320-2*fontHeight)/2+2,font.stringWidth("Mở rộng của đất bạn có thể không!")+2*hanCharWidth-4,2*fontHeight-4);
                g.setColor(0);
            	g.drawString("Mở rộng của đất bạn có thể không!",(240-font.stringWidth("Mở rộng của đất bạn có thể không!"))/2,(320-font.getHeight())/2,0);
                messageTimer++;
                if(messageTimer>8){
                	messageTimer = 0;
                	bLandFull = false;
                }
        	}
        }
    }
}

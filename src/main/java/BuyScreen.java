/*
 * Runs a shop screen with two pages on a 4x4 grid. On the seed page a chosen quantity of the seed
 * under the cursor is bought for gold; on the other page, row 0 offers upgrading the house and
 * expanding the land. onKey moves the cursor and opens a confirmation dialog. On confirm it edits
 * the shared progressData and gridData arrays, then raises bwin, bfail, cannotUpgrade or
 * cannotExpand. paint draws the page, the dialog and any raised message for nine calls before
 * clearing it, and onKey ignores every key until then. Both methods also read and step the
 * tutorial state held in FarmScene.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>
 * 游戏购买种子页面.
 * 
 * 
 */
public final class BuyScreen extends GameScreen {

    private Image templateImage; // 页面背景
    private byte frameCount = 0;// 闪动光标当前帧数
    private int buyNum = 0;// 购买的数量,默认为0个
    private Image backImage; // 提示框背景
    private Image numberImage;
    private Image seedImage;
    private Image iKBackgroundImage; // 数量框背景
    private Image buySuccessImage; // 成功框
    private Image buyFailImage;// 失败框
    private Image frameImage;// 购买数量对话框
    private Image selectImage[] = new Image[4]; // 方格光标图
    private Image arrowImages[] = new Image[2];// 数量左右光标图
    private Image[] menuImgs = new Image[2]; // 房屋和土地图标

    /**
     * 构造函数
     * 
     * @param game 游戏画布
     */
    public BuyScreen(GameCanvas game) {
        super(game);
        // 教学状态设为商店
    	FarmScene.stage=1;
        buyNum = 0;
        // 种子价格按行递增
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Every seed in row i costs 100 + 40*i gold whatever its column: row 0 costs 100,
                // row 1 140, row 2 180 and row 3 220.
                mSeedPrice[i][j] = 100 + i * 40;
            }
        }
        // 加载图片资源
        try {
            // A load that throws jumps straight to the catch, so the images after it in this block
            // are left unassigned.
            arrowImages[0] = Image.createImage("/e/cursor1.png");
            arrowImages[1] = Image.createImage("/e/cursor2.png");
            iKBackgroundImage = Image.createImage("/e/d.lz");
            buySuccessImage = Image.createImage("/e/e.lz");
            buyFailImage = Image.createImage("/e/c.lz");          
            numberImage = Image.createImage("/a.lz");
            seedImage = Image.createImage("/e/a.lz");
            frameImage = Image.createImage("/e/f.lz");            
            backImage = Image.createImage("/e/g.lz");
            templateImage = Image.createImage("/e/b.lz");
            selectImage[0] = Image.createImage("/b.lz");            
            selectImage[1] = Image.createImage("/c.lz");
            // Frames 2 and 3 reuse images 1 and 0, so as frameCount cycles 0..3 the cursor plays
            // the two pictures back and forth as 0,1,1,0.
            selectImage[2] = selectImage[1];
            selectImage[3] = selectImage[0];
            menuImgs[0] = Image.createImage("/e/kHouse.png");
            menuImgs[1] = Image.createImage("/e/kMap.png");
            
          //加载作物图标
            for (int i = 0; i < FarmScene.plantIcons.length; i++) {
                // plantIcons is static on FarmScene, so icons already present are kept and only
                // null slots are loaded here.
                if (FarmScene.plantIcons[i]==null) {
                	FarmScene.plantIcons[i] = Image.createImage("/c/z0/z" + i + ".lz");
    			}
 			}
        } catch (Exception e) {
            System.out.println("GameBuy类加载图片出错!");
        }
    }

    /**
     * 提示框显示帧数
     */
    private byte messageTimer = 0;
    /**
     * Indexed [row][column]. Field initialisers run before the constructor body even though
     * declared below it, so this array already exists when the constructor fills it.
     */
    private int[][] mSeedPrice = new int[4][4]; // 种子价格
    /**
     * Selects the page: false for seeds, true for house and land. Key 0 toggles it, and it is
     * never set true in tutorial mode.
     */
    private boolean isMap = false; // 是否处于房屋/土地页面
    /**
     * bwin, bfail, cannotUpgrade and cannotExpand are result flags. While any is true onKey
     * returns at once, and paint clears them after nine calls.
     */
    private boolean bwin = false; //购买成功
    private boolean bfail = false; //购买失败
    /**
     * Set by the confirm keys on the grid. On the seed page it shows the quantity dialog; on the
     * other page, the yes/no question.
     */
    private boolean confirmShown = false; // 是否显示数量/确认对话框
    private boolean cannotUpgrade = false; //不能升级
    private boolean cannotExpand = false;//不能扩建

    /**
     *
     * 系统按键响应
     * 
     * 提示框显示期间不响应按键.<br>
     * 显示对话框(confirmShown==true)时:<br>
     *    右软键, 关闭对话框并清零数量<br>
     *    左软键或确认键, 扣除金币完成购买、升级房屋或扩建土地, 金币不足则提示失败<br>
     *    左右键, 修改购买数量(0到99)<br>
     * 未显示对话框(confirmShown==false)时:<br>
     *    右软键, 返回田地页面<br>
     *    上下左右键, 修改当前选中格子<br>
     *    左软键、确认键或者5键, 打开对应对话框<br>
     *    0键翻页
     * 
     * @param keyCode, 按下的物理键的代码
     */
    @Override
	public final void onKey(int keyCode) {
        // Blocks all input while a result message is on screen; paint's messageTimer is what
        // releases it.
        if (bwin || bfail || cannotUpgrade || cannotExpand)
            return;
        // While the dialog is open every key is consumed here, so the grid keys below never act at
        // the same time.
        if (confirmShown) {
        	switch(keyCode){
            //右软键	
        	case -7:   			
            	confirmShown = false;
            	// Cancelling resets the quantity so the next dialog starts again from 0.
            	buyNum = 0;     		
        		return;
        		
        	//确定 
            case -6:
    	    case -5: 
    		    if (!isMap) {	
    		    	// With buyNum 0 the gold check would always pass for nothing, so the key is
    		    	// ignored and the dialog stays open.
    		    	if(buyNum==0)//数量为0时不能购买
    		    		return;
    	        	// Total cost is the cursor cell's price times buyNum; for example, row 2 with
    	        	// buyNum 5 costs 180*5 = 900 gold.
    	        	if (progressData[1] >= mSeedPrice[currentY][currentX]
    	                     * buyNum) {//金币够
    	                progressData[1] -= mSeedPrice[currentY][currentX]
    	                        * buyNum;//扣除金币
    	                // Adds to column 7 of slot currentY*4 + currentX. That is the same
    	                // row-major order paint uses for icon i at row i/4, column i%4.
    	                gridData[currentY * 4 + currentX % 4][7] += buyNum;
    	                bwin=true;
    	                // In the tutorial a successful purchase moves FarmScene on to stage 2 with
    	                // menuIndex 1.
    	                if (FarmScene.tutorialMode) {
    	                    FarmScene.menuIndex = 1;
    	                    FarmScene.stage = 2;
    	                }
    	            } else {//金币不够
    	            	bfail=true;
    	            }
                    
                } else if (currentY == 0) {
                    // Only row 0 of the house/land page can open this dialog, and cost was fixed
                    // when it opened.
                    if (progressData[1] >= cost) {
                        // FarmScene.dirty is set only for house or land changes; seed purchases
                        // leave it alone.
                        FarmScene.dirty = true;
                        if (currentX == 0) {
                            //升级房屋
                            progressData[2] = progressData[2] + 1;
                        } else {
                            //扩建土地: 开启下一块土地
                            byte ownedCount = 0;
                            // Counts the owned plots (column 0 equal to 1), then opens the plot
                            // whose index equals that count. For example, owning plots 0-4 opens
                            // plot 5. The dialog only opened while the count was below 16, so the
                            // index stays in range.
                            for (int i = 0; i < 16; i++) {
                                if (gridData[i][0] == 1) {
                                    ownedCount++;
                                }
                            }
                            gridData[ownedCount][0] = 1;
                        }
                        bwin = true;
                        progressData[1] = progressData[1] - cost;
                    } else {
                        bfail = true;
                    }
                }
                // Success and failure both close the dialog; the raised flag then makes paint show
                // the result.
                confirmShown = false;
                return;
            case -4:
            case Canvas.KEY_NUM6:
                // Clamped to 0..99, which also keeps the number to at most two digits for the
                // centring in paint.
                if(buyNum>=99)
                    buyNum=99;
                else
                //数量加一
                buyNum++; 
                return;
        	case -3:
        	case Canvas.KEY_NUM4:
        		if(buyNum<=0)
        		    buyNum=0;
                else
                //数量减一	  
                buyNum--;  
        		return;
            default:
                return;
        	}
        }
        // Grid navigation and page keys, reached only when no dialog or result message is showing.
        switch (keyCode) {
            case -7:
                FarmScene.panelVisible = true;
                // A player leaving mid-tutorial with zero stock in all 16 slots sends the tutorial
                // back to stage 0 rather than keeping the shop stage.
                if (FarmScene.tutorialMode) { //教学中返回时若没有任何种子, 重置教学状态
                    byte seedKinds = 0;
                    for (int i = 0; i < 16; i++) {
                        if (gridData[i][7] > 0) {
                            seedKinds++;
                        }
                    }
                    if (seedKinds == 0) {
                        FarmScene.stage = 0;
                    }
                }
                nextScreen = 4;
                game.showScreen(4);
                game.destroyScreen(6);
                break;

            //选中确定
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                // On the house/land page only cells 0 and 1 of row 0 act. Any other cell breaks
                // out of the switch without opening a dialog.
                if (isMap) {
	        		if(currentY==0)
	    	        {
	                 if(currentX==0)
	                 {
		                //升级房屋
	                 	upgradeMode=true;
		                // The house level in progressData[2] caps at 3. The price is 10000 times
		                // the next level, so level 1 costs 20000 to reach level 2.
		                if(progressData[2]<3)
		                {
		                	cost=10000*(progressData[2]+1);
		                	confirmShown=true;
		                	return;
		                }
		                //不能升级
		                cannotUpgrade=true;
		                return;
	                 }
	                 if(currentX==1)
	                //扩建土地
	                 {
		                // upgradeMode tells paint which question to show and is set before either
		                // dialog can open.
		                upgradeMode=false;
		                byte ownedCount=0;
		                for (int i = 0; i < 16; i++) {
		        			if (gridData[i][0]==1) {
		        				ownedCount++;
		        			}
		        		}
		                // The price is 1000 times the plot count after expanding, so owning 4
		                // plots costs 5000. With all 16 owned, the cannotExpand message shows
		                // instead.
		                if(ownedCount<16){
		                	cost=1000*(ownedCount+1);
		                	confirmShown=true;
		                }
		                else
		                	//不能扩建
		                	cannotExpand=true;
		                return;
	                 }
	        		}
                    break;
                }
                // On the seed page any cell opens the quantity dialog, starting from the current
                // buyNum, which is 0 after a cancel or a shown result.
                confirmShown = true;
                return;

            // The cursor wraps on both axes: right from column 3 goes to column 0, and up from row
            // 0 goes to row 3. It therefore always stays in 0..3.
            case -4:
            case Canvas.KEY_NUM6:
                //光标右移
            	if (currentX>=3) {
                	currentX=0;
                	return;
    			}
                currentX++;
            	return;
            case -3:
            case Canvas.KEY_NUM4:
                //光标左移
            	if (currentX<=0) {
                	currentX=3;
                	return;
    			}
                currentX--;
            	return;
            case -2:
            case Canvas.KEY_NUM8:
                //光标下移
            	if (currentY>=3) {
					currentY=0;
					return;
    			}
                currentY++;
            	return;
            case -1:
            case Canvas.KEY_NUM2:
                //光标上移
                if (currentY<=0) {
                	currentY=3;
                	return;
    			}
                currentY--;
                return;
            // Key 0 toggles the page, but in tutorial mode it can only return to the seed page and
            // never opens the house/land page.
            case Canvas.KEY_NUM0:
            	if (isMap) {
                    isMap = false;
                    return;
                }
                if (!FarmScene.tutorialMode) {
                    isMap = true;
                    return;
                }
            	break;
            default:
                break;
        }
    }

    /**
     * 当前选中格子
     */
    private byte currentX = 0;
    /**
     * Kept in 0..3 by the wrapping in onKey, so it can index mSeedPrice and the 16 grid slots
     * directly.
     */
    private byte currentY = 0;
    /**
     * true为升级房屋, false为扩建土地
     */
    private boolean upgradeMode = true;
    /**
     * 升级或扩建所需金币
     */
    private int cost = 0;

    /**
     * 游戏购买种子页面绘制
     * <p>
     * <br>1. 绘制页面背景和金币数
     * <br>2. 绘制种子图片和价格
     * <br>3. 教学中绘制提示
     * <br>4. 绘制购买数量对话框或方格光标
     * <br>5. 绘制购买成功或失败提示
     * <br>6. 房屋/土地页面绘制确认对话框和结果提示
     * 
     * @param g, 画布对象
     */
    @Override
	public final void paint(Graphics g) {
        int i;
        // The background is drawn first; every later layer overdraws it, and the gold amount comes
        // from progressData[1].
        g.drawImage(templateImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        //金币
        drawNumber(g, numberImage, progressData[1], 60, 300, Graphics.TOP | Graphics.LEFT);
        // The page hint is hidden in the tutorial, matching onKey, where key 0 cannot open the
        // house/land page then.
        if (!FarmScene.tutorialMode) {
            // 0键翻页
            g.drawString("<0键翻页>", (240 - font.stringWidth("<0键翻页>")) / 2,
                    265, Graphics.TOP | Graphics.LEFT);
        }
        // Icon i and its price label sit on a 58-pixel column and 61-pixel row pitch, at column
        // i%4 and row i/4.
        if (!isMap) {            
            for (i = 0; i < 16; i++) {
            	g.drawImage(FarmScene.plantIcons[i], 18+i%4*58, 21-9+i/4*61, Graphics.TOP | Graphics.LEFT);
    			drawNumberAligned(g,seedImage,mSeedPrice[i/4][i%4],32+i%4*58,52+i/4*61,6,7,5,true);					    	
    		}                    
            
            if(FarmScene.tutorialMode)
                FarmScene.drawTip(g);
            
                // Either the dialog or the blinking cursor is drawn each call, never both.
                if (confirmShown) {   
                	g.drawImage(frameImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                	g.drawImage(iKBackgroundImage, (240 - iKBackgroundImage.getWidth()) / 2,(320 - frameImage.getHeight()) / 2 + 20,Graphics.TOP | Graphics.LEFT);            
                    
                    // numberImage.getWidth()/11 is used as one digit's width, so one digit or two
                    // are centred about x = 120.
                    if (buyNum<10) {
                    	drawNumber(g, numberImage, buyNum,
                                (240 - numberImage.getWidth() / 11) / 2,
                                (320 - numberImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        			}else {
        				drawNumber(g, numberImage, buyNum,
                                (240 - numberImage.getWidth() / 11*2) / 2,
                                (320 - numberImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
					}                  
                    g.drawImage(arrowImages[0],
                            65,
                            (320 - arrowImages[0].getHeight()) / 2, Graphics.TOP
                                    | Graphics.LEFT);
                    g.drawImage(arrowImages[1],
                            157,
                            (320 - arrowImages[0].getHeight()) / 2, Graphics.TOP
                                    | Graphics.LEFT);
                    
                } else {
                	// frameCount advances once per paint and wraps after 3, so the cursor picture
                	// changes on every call.
                	frameCount++;
                    if (frameCount > 3) {
                        frameCount = 0;
                    }
                    // The cursor uses the same 58 by 61 pitch as the icons, starting at 9,9.
                    g.drawImage(selectImage[frameCount], 9+58*currentX, 9+61*currentY, Graphics.TOP
                            | Graphics.LEFT);
                }
           
                // Results are timed in paint calls: messageTimer reaches 9 on the ninth call,
                // which clears the flag and buyNum and lets onKey respond again.
                if (bwin) {
                    g.drawImage(backImage, 120, 160, Graphics.HCENTER
                            | Graphics.VCENTER);
                    g.drawImage(buySuccessImage, 120, 160, Graphics.HCENTER
                            | Graphics.VCENTER);
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        buyNum = 0;
                        bwin = false;
                        return;
                    }
                } else if (bfail) {
                    g.drawImage(backImage, 120, 160, Graphics.HCENTER
                            | Graphics.VCENTER);
                    g.drawImage(buyFailImage, 120, 160, Graphics.HCENTER
                            | Graphics.VCENTER);
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        buyNum = 0;
                        bfail = false;
                        return;
                    }
                }
        } else {
            //升级房屋和扩建土地
        	g.drawImage(menuImgs[0], 18, 21, Graphics.TOP | Graphics.LEFT);
        	g.drawImage(menuImgs[1], 76, 21, Graphics.TOP | Graphics.LEFT);
        	// The question box is 11 Han characters wide and 5 font lines tall, centred, with the
        	// same three-colour frame as the about page; upgradeMode picks its wording.
        	if (confirmShown) { 
        		if (upgradeMode) {
        			g.setColor(0XFF, 0XFB, 0XDB);
                    g.fillRect((240 - 11 * hanCharWidth) / 2, (320 - 5 * fontHeight) / 2, 11 * hanCharWidth, 5 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - 11 * hanCharWidth) / 2, (320 - 5 * fontHeight) / 2, 11 * hanCharWidth, 5 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - 11 * hanCharWidth) / 2) + 1, ((320 - 5 * fontHeight) / 2) + 1, 11 * hanCharWidth - 2, 5 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - 11 * hanCharWidth) / 2) + 2, ((320 - 5 * fontHeight) / 2) + 2, 11 * hanCharWidth - 4, 5 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    g.drawString("你愿意花费"+cost+"金币", (240 - 9 * hanCharWidth) / 2, (320 - 3 * fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
                    g.drawString("来升级你的房屋吗?", (240 - 9 * hanCharWidth) / 2, (320 - 3 * fontHeight) / 2 + fontHeight, Graphics.TOP | Graphics.LEFT);
                    g.drawString("是", (240 - 9 * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2 + (2 * fontHeight), Graphics.TOP | Graphics.LEFT);
                    g.drawString("否", (240 - 9 * hanCharWidth) / 2 + (8 * hanCharWidth), (320 - 2 * fontHeight) / 2 + (2 * fontHeight), Graphics.TOP | Graphics.LEFT);
        			
				}else {
					g.setColor(0XFF, 0XFB, 0XDB);
                    g.fillRect((240 - 11 * hanCharWidth) / 2, (320 - 5 * fontHeight) / 2, 11 * hanCharWidth, 5 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - 11 * hanCharWidth) / 2, (320 - 5 * fontHeight) / 2, 11 * hanCharWidth, 5 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - 11 * hanCharWidth) / 2) + 1, ((320 - 5 * fontHeight) / 2) + 1, 11 * hanCharWidth - 2, 5 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - 11 * hanCharWidth) / 2) + 2, ((320 - 5 * fontHeight) / 2) + 2, 11 * hanCharWidth - 4, 5 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    g.drawString("你愿意花费"+cost+"金币", (240 - 9 * hanCharWidth) / 2, (320 - 3 * fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
                    g.drawString("来扩建你的土地吗?", (240 - 9 * hanCharWidth) / 2, (320 - 3 * fontHeight) / 2 + fontHeight, Graphics.TOP | Graphics.LEFT);
                    g.drawString("是", (240 - 9 * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2 + (2 * fontHeight), Graphics.TOP | Graphics.LEFT);
                    g.drawString("否", (240 - 9 * hanCharWidth) / 2 + (8 * hanCharWidth), (320 - 2 * fontHeight) / 2 + (2 * fontHeight), Graphics.TOP | Graphics.LEFT);
					
				}                  
            } else {
            	frameCount++;
                if (frameCount > 3) {
                    frameCount = 0;
                }
                g.drawImage(selectImage[frameCount], 9+58*currentX, 9+61*currentY, Graphics.TOP
                        | Graphics.LEFT);
            }
           
                // The message text chooses house or land by currentX. That still names the chosen
                // cell, because onKey ignored every key since the dialog closed.
                if (bwin) {
                	g.setColor(0XFF, 0XFB, 0XDB);
                    // The box is as wide as the six-character message plus (4 - 2*1) = 2 Han
                    // character widths, and two font lines tall, centred on the screen.
                    g.fillRect((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2) + 1, ((320 - 2 * fontHeight) / 2) + 1,font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth - 2, 2 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2) + 2, ((320 - 2 * fontHeight) / 2) + 2,font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth - 4, 2 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    if (currentX==0) {
                    	g.drawString("升级房屋成功", (240 - font.stringWidth("升级房屋成功")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                                | Graphics.LEFT);
    				}else {
    					g.drawString("扩建土地成功", (240 - font.stringWidth("升级房屋成功")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                                | Graphics.LEFT);
    				}                 
                    // Unlike the seed page, this page clears only the flag here, since buyNum is
                    // not used on it.
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        bwin = false;
                        return;
                    }
                } else if (bfail) {
                	g.setColor(0XFF, 0XFB, 0XDB);
                    g.fillRect((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2) + 1, ((320 - 2 * fontHeight) / 2) + 1,font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth - 2, 2 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - font.stringWidth("升级房屋成功") - (4 - 2 * 1) * hanCharWidth) / 2) + 2, ((320 - 2 * fontHeight) / 2) + 2,font.stringWidth("升级房屋成功")+ (4 - 2 * 1) * hanCharWidth - 4, 2 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    if (currentX==0) {
                    	g.drawString("升级房屋失败", (240 - font.stringWidth("升级房屋成功")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                                | Graphics.LEFT);
    				}else {
    					g.drawString("扩建土地失败", (240 - font.stringWidth("升级房屋成功")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                                | Graphics.LEFT);
    				}                 
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        bfail = false;
                        return;
                    }
                }else if (cannotUpgrade) {
                	// Drawn after pressing confirm on the house cell at level 3. It uses the same
                	// nine-call timer as the other messages.
                	g.setColor(0XFF, 0XFB, 0XDB);
                    g.fillRect((240 - font.stringWidth("你的房屋不需要升级!") - 2* hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("你的房屋不需要升级!") + 2* hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - font.stringWidth("你的房屋不需要升级!") - 2* hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("你的房屋不需要升级!") + 2* hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - font.stringWidth("你的房屋不需要升级!") - 2* hanCharWidth) / 2) + 1, ((320 - 2 * fontHeight) / 2) + 1,font.stringWidth("你的房屋不需要升级!") + 2* hanCharWidth - 2, 2 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - font.stringWidth("你的房屋不需要升级!") - 2* hanCharWidth) / 2) + 2, ((320 - 2 * fontHeight) / 2) + 2,font.stringWidth("你的房屋不需要升级!") + 2* hanCharWidth - 4, 2 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    g.drawString("你的房屋不能升级!", (240 - font.stringWidth("你的房屋不能升级!")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                               | Graphics.LEFT);
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        cannotUpgrade = false;
                        return;
                    }            
                }else if (cannotExpand) {
                	g.setColor(0XFF, 0XFB, 0XDB);
                    g.fillRect((240 - font.stringWidth("你的土地不能扩建!") - 2* hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("你的土地不能扩建!") + 2* hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XF2, 0X66);
                    g.drawRect((240 - font.stringWidth("你的土地不能扩建!") - 2* hanCharWidth) / 2, (320 - 2 * fontHeight) / 2, font.stringWidth("你的土地不能扩建!")+ 2* hanCharWidth, 2 * fontHeight);
                    g.setColor(0XFF, 0XB8, 0XE2);
                    g.drawRect(((240 - font.stringWidth("你的土地不能扩建!") - 2* hanCharWidth) / 2) + 1, ((320 - 2 * fontHeight) / 2) + 1,font.stringWidth("你的土地不能扩建!") + 2* hanCharWidth - 2, 2 * fontHeight - 2);
                    g.setColor(0XFE, 0X40, 0X40);
                    g.drawRect(((240 - font.stringWidth("你的土地不能扩建!") - 2* hanCharWidth) / 2) + 2, ((320 - 2 * fontHeight) / 2) + 2,font.stringWidth("你的土地不能扩建!") + 2* hanCharWidth - 4, 2 * fontHeight - 4);
                    g.setColor(0, 0, 0);
                    g.drawString("你的土地不能扩建!", (240 - font.stringWidth("你的土地不能扩建!")) / 2,(320 - font.getHeight()) / 2, Graphics.TOP
                                | Graphics.LEFT);
                    // This branch has no return after clearing, but the clear is the last
                    // statement of paint, so the effect matches the others.
                    messageTimer++;
                    if (messageTimer > 8) {
                        messageTimer = 0;
                        cannotExpand = false;
                    }	
                }
        }
    }
}

/*
 * Runs a whack-a-mole mini game on a 3x3 grid of holes. While a number key 1 to 9 is held, the
 * canvas calls onKeyRelease on each tick; this swings the hammer at that hole and scores 10 if the
 * mole is up there. onKey starts the round and leaves it, adding the score to progressData[1] and
 * saving. Paint does all the timing: each call advances the start delay, the round clock, the
 * mole's stay and the hammer and score animations, so game speed follows the repaint rate.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoleGameScreen extends GameScreen
{
	
	// 背景与数字
	private Image bmImg;
        private Image areyouok;
        private Image mubangImg;
        private Image gameOver;
	private Image shuziImg;
	// 时间格子
	private Image shuzibeiImg;	
	// 操作提示条
	private Image operateImg;
	// 地鼠动画        
	private Image daShuImg[] = new Image[3];
	// 地洞
	private Image gridImg;
	// 锤子动画
	private Image daiJiImg[] = new Image[3];
	// 地洞坐标
	private Point gridPoint[] = new Point[9];
	/**
	 * Set once the start delay in paint has run out. Until then the holes are drawn, but no mole
	 * appears and hits are ignored.
	 */
	private boolean mouStart = false;
        /**
         * Set by the first key press; paint then counts six frames before setting mouStart.
         */
        private boolean mouStartOut=false;
	// 随机数
	private Random random = new Random();
	
	/**
	 * Ten points per hit; added to progressData[1] when the player leaves.
	 */
	private int score = 0;
	// 游戏是否结束
	private boolean isOver = false;
	// 地鼠是否在洞外
	private boolean shuOut = false;
	
	// 锤击的格子
	private byte shuGridItem=0;
	// 地鼠停留时长
	private int shuStay = 0;
	// 地鼠帧数
	private int shuFrame = 0;
	
	// 时间数
	private int timeCount = 0;
	
	// 锤子动画是否进行
	private boolean  isChuiShu=false;
	// 地鼠所在格子
	private int shuItem=0;
	/**
	 * Stay units elapsed for the current mole. One unit passes every five frames, and the mole
	 * goes back down when this equals shuStay.
	 */
	private int shuTime = 0;
	
	/**
	 * Used twice: first as the start-delay counter, then as the frame counter for the round clock.
	 * It is reset to 0 between the two uses.
	 */
	private byte count=0;	
	private byte shuMove = 0;
	/**
	 * Set by a hit; drawScore then floats a 10 upward for eight frames above the struck hole.
	 */
	private boolean shuScoreAni=false;	
	private byte shuFrameEx = 0;
	// 锤子帧数与帧计数
	private byte hammerFrame = 0;
	private byte hammerCount = 0;
	
	public MoleGameScreen(GameCanvas c)
	{
		super(c);
		try 
		{

			// 格子图片坐标
			gridPoint[0] = new Point(42,73);
			// Holes are 67 px apart horizontally and 65 px vertically, starting from (42,73) and
			// filled row by row, so index 5 is (176,138). Key 1 maps to index 0 and key 9 to index
			// 8.
			gridPoint[1] = new Point(gridPoint[0].getX()+67,gridPoint[0].getY());
			gridPoint[2] = new Point(gridPoint[1].getX()+67,gridPoint[0].getY());
			gridPoint[3] = new Point(gridPoint[0].getX(),gridPoint[0].getY() + 65);
			gridPoint[4] = new Point(gridPoint[0].getX()+67, gridPoint[0].getY() + 65);
			gridPoint[5] = new Point(gridPoint[0].getX()+67*2, gridPoint[0].getY() + 65);
			gridPoint[6] = new Point(gridPoint[0].getX(),gridPoint[0].getY() + 65*2);
			gridPoint[7] = new Point(gridPoint[0].getX()+67, gridPoint[0].getY() + 65*2);
			gridPoint[8] = new Point(gridPoint[0].getX()+67*2, gridPoint[0].getY() + 65*2);
			
			// If any image fails to load, the ones after it stay null and only a message is
			// printed.
			shuziImg = Image.createImage("/f/img_Number.png");
                        areyouok= Image.createImage("/f/img_AreYouOk.png");
                        gameOver= Image.createImage("/img_GameOver.png");
                        mubangImg = Image.createImage("/img_MuBan.png");
			shuzibeiImg = Image.createImage("/f/img_TimeTile.png");
			operateImg = Image.createImage("/f/img_Menu.png");
			gridImg = Image.createImage("/g/img_Hole.png");
			bmImg = Image.createImage("/g/img_Back.png");
			daShuImg[0] = Image.createImage("/f/b.lz");
			daShuImg[1] = Image.createImage("/f/c.lz");
			daShuImg[2] = Image.createImage("/f/d.lz");
			
			daiJiImg[0] = Image.createImage("/f/0.png");
			daiJiImg[1] = Image.createImage("/f/1.png");
			daiJiImg[2] = Image.createImage("/f/2.png");
		} 
		catch (Exception e) 
		{
			System.out.println("GameOne类加载图片出错!");
		}
	}
	//处理按住的数字键，按键1-9对应九个地洞
	public final void onKeyRelease(int ks)
	{
   		// Swings are accepted only during play. Codes 49 to 57 are Canvas's number keys 1 to 9,
   		// and each one names hole 0 to 8.
   		if(mouStart&&!isOver)
   		{
                  switch(ks)
                  {
                    case 49:
			shuGridItem=0;
                        // Does not restart a swing already in progress; the swing continues from
                        // its current frame, only now drawn at the new hole.
                        isChuiShu = true;
			// A hit needs the mole up in exactly this hole. Clearing shuOut and shuTime makes
			// drawMole pick a new mole on the next frame, and because shuOut is now false, holding
			// the key cannot score the same mole twice.
			if(shuOut&&shuGridItem==shuItem)
			{
                          shuOut =false;
                          shuTime = 0;
                          shuFrameEx = 0;
                          score=score+10;
			  shuScoreAni = true;
			  return;
			}
                        break;
                    case 50:
			shuGridItem=1;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{
                          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
					shuScoreAni = true;
					return;
			}
                        break;
                    case 51:
			shuGridItem=2;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{
                          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
					shuScoreAni = true;
					return;
			}
                        break;
                    case 52:
			shuGridItem=3;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;
		                        return;
			}
                        break;
                    case 53:
			shuGridItem=4;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;
		                        return;
			}
                        break;
                    case 54:
			shuGridItem=5;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;
		                        return;
			}
                        break;
                    case 55:
			shuGridItem=6;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;
		                        return;
			}
                        break;
                    case 56:
			shuGridItem=7;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;
		                        return;
			}
                        break;
                    case 57: 
			shuGridItem=8;
                        isChuiShu = true;
			if(shuOut&&shuGridItem==shuItem)
			{

		          shuOut =false;
					shuTime = 0;
					shuFrameEx = 0;
                                        score=score+10;
		                        shuScoreAni = true;

			}
                        break;
                    default:
                        break;
                }
   		}
	}
	
	// 按键响应
	public final void onKey(int ks)
	{
                // Before the round starts, any key only arms the start; the round begins a few
                // frames later, in paint.
                if(!mouStart)//未开始时任意键开始游戏
                {
                    mouStartOut=true;
                    return;
                }
		if(isOver)//游戏结束
		{
			// 返回游戏菜单
			if(ks == -5)
			{
	                  // -5 leaves from the game-over panel. The score is added to the total and
	                  // saved. nextScreen is set before showScreen because showScreen picks the
	                  // music from it. Screen 8 is then destroyed so the next visit starts from
	                  // zero.
	                  progressData[1]= progressData[1]+score;
                          progressStore.save();
                          inStageMenu=false;
	                  nextScreen = 1;
	                  game.showScreen(1);
                          game.destroyScreen(8);
			}
		}
		else if(ks == -7)
		{
			// 中途返回游戏菜单
	                  progressData[1]= progressData[1]+score;
                          // Quitting mid-round with -7 banks the partial score the same way as the
                          // game-over exit.
                          progressStore.save();
	                  nextScreen = 1;
	                  game.showScreen(1);
                          game.destroyScreen(8);
		}
	}

	/**
	 * Draw order matters. Background, key bar and holes come first; then the start panel, the
	 * game-over panel, or the live mole, hammer and score popup; last come the score digits and
	 * time bars, which show in every state.
	 */
	public final void paint(Graphics g)
	{
		// 地鼠背景图片
		g.drawImage(bmImg,0,0,Graphics.TOP|Graphics.LEFT);
		
		//按键提示图片
		g.drawImage(operateImg, 0, 320-operateImg.getHeight(), Graphics.TOP|Graphics.LEFT);

		// 地洞图片
		for(int i = 0; i < 9; i++)
		{
			// Each hole is drawn 10 px left of its point, and vertically centred about 5 px above
			// it.
			g.drawImage(gridImg, gridPoint[i].getX()-10, gridPoint[i].getY() -gridImg.getHeight() /2 - 5, Graphics.TOP | Graphics.LEFT);
		}
		
		if(!mouStart) //刚进入
		{ 
                    g.drawImage(mubangImg, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(areyouok,120,120,Graphics.HCENTER|Graphics.VCENTER);   

                    // count climbs to 6 before play starts, then is zeroed for the round clock.
                    if(mouStartOut){//已按键，稍后开始
                       count++;
                        if(count>5){
                          mouStart=true;
                          count=0;
                       }
                    }
		}
		else if(isOver)
		{
				//游戏结束
                                g.drawImage(mubangImg, 120, 120, Graphics.HCENTER | Graphics.VCENTER);
                                g.drawImage(gameOver,120,120,Graphics.HCENTER|Graphics.VCENTER);
		}
		else 
		{
				// 刷出地鼠
				drawMole(g);
				// 锤子动画
				drawHammer(g);
				// 加分提示
				drawScore(g);
		}
		
	    // **********************分数*****************************//
	    drawNumber(g, shuziImg, score,75,275,0);
	    // **********************时间格子*****************************//
	    for(int i = 0; i < timeCount; i++)
	    {
	    	// One time bar per clock step, laid left to right from x=73, so the row grows as the
	    	// round runs.
	    	g.drawImage(shuzibeiImg, 73+i*shuzibeiImg.getWidth(), 296, Graphics.TOP | Graphics.LEFT);
	    }
	}
	//地鼠动画逻辑
	private void drawMole(Graphics g)
	{
		// 游戏时间
		count=(byte)(count+1);
		// The clock advances once every 16 frames; at 100 steps, after 1600 frames of play, the
		// round ends.
		if(count>15)
		{
			timeCount=timeCount+1;
			count=0;
			if(timeCount>=100)
			{
				isOver = true;
			}
		}
		
		if(shuOut)	
		{
			// 地鼠停留计时
			shuFrameEx=(byte)(shuFrameEx+1);
			// One stay unit passes every five frames, so with shuStay at 2 the mole stays up for
			// about ten frames.
			if(shuFrameEx>4)
			{
				shuTime=shuTime+1;
				shuFrameEx=0;
			}

			// 停留时间到，地鼠缩回
			if(shuTime == shuStay)
			{
				// The mole is still drawn on the frame its stay ends, because drawing happens
				// below this check; a new one is picked on the next frame.
				shuOut = false;
				shuTime = 0;
				shuFrameEx = 0;
			}
			
			// 地鼠钻出
			shuFrame=shuFrame+1;
			// The body image index rises by one per frame and stays at 2.
			if(shuFrame>=2)
			{
				shuFrame=2;
			}
			// 地鼠身体
			g.drawImage(daShuImg[shuFrame], gridPoint[shuItem].getX(),gridPoint[shuItem].getY()-daShuImg[shuFrame].getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		else 
		{
			// A new mole is only chosen here, not drawn; it first appears on the next frame.
			shuOut = true;
			//地鼠所在格子
			shuItem = randomInt(random, 9);
			// 地鼠停留时间
			if(timeCount>40)
			{
				shuStay = 2;
			}
			else 
			{
				shuStay = randomInt(random, 3) + 2;
			}
			shuFrame = 0;
		}
	}
	//锤子动画
	private void drawHammer(Graphics g)
	{
		if(isChuiShu)
		{
			// Each hammer image holds for three frames. When hammerFrame reaches 3, the swing ends
			// after nine frames and the counters reset, and image 0 is drawn on that last frame.
			hammerCount++;
			if(hammerCount>2)
			{
				hammerFrame++;
				hammerCount=0;
			}
			if(hammerFrame>=3)
			{
				isChuiShu = false;
				hammerCount=0;
				hammerFrame=0;
			}
			// The third hammer image is drawn 12 px further left than the first two.
			if(hammerFrame==2)
			{
				g.drawImage(daiJiImg[hammerFrame], gridPoint[shuGridItem].getX()-12, gridPoint[shuGridItem].getY()-daiJiImg[hammerFrame].getHeight(), Graphics.TOP | Graphics.LEFT);
				return;
			}
			g.drawImage(daiJiImg[hammerFrame], gridPoint[shuGridItem].getX(), gridPoint[shuGridItem].getY()-daiJiImg[hammerFrame].getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
	//加分提示向上飘动
	private void drawScore(Graphics g)
	{
		if(shuScoreAni)
		{
			// The popup rises one pixel per frame, from 0 to 7, above the mole's height over the
			// struck hole.
			drawNumber(g, shuziImg, 10, gridPoint[shuGridItem].getX(), gridPoint[shuGridItem].getY()-shuMove-daShuImg[1].getHeight(), 1);
			shuMove=(byte)(shuMove+1);
			if(shuMove>=8)
			{
				shuMove=0;
				shuScoreAni =false;
			}
		}
	}
}

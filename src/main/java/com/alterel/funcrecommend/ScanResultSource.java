/*
 * Item source for the result feeder task, reading from the controller's shared resultQueue.
 */
package com.alterel.funcrecommend;

import com.alterel.scan3.ScanItemSource;
import com.drarivik.cleaner.bean.JunkCleanItem;

class ScanResultSource implements ScanItemSource
{

	final FuncRecomController controller;

	ScanResultSource(FuncRecomController controller){
		this.controller = controller;
	}

      @Override
      public JunkCleanItem nextItem(){
        JunkCleanItem junkItem = null;
         try {
           junkItem = (JunkCleanItem) controller.resultQueue.take();
         }catch (InterruptedException e){
           e.printStackTrace();
                junkItem = null;
          }
         return junkItem;
      }

      @Override
      public boolean hasMore(){
          if (controller.resultQueue.size() <= 0) return true;
            return false;
      }
}

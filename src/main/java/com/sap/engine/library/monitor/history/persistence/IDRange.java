package com.sap.engine.library.monitor.history.persistence;

import java.sql.SQLException;

/**
 * A block of IDs reserved for one table. Once the block is used up, the next one is reserved
 * through the IDAllocator.
 */
public class IDRange
{
  public IDRange(String tableName)
  {
    this.tableName = tableName;
  }

  public String getTableName()
  {
    return tableName;
  }

  /**
   * The next ID to hand out.
   */
  public void setId(int id)
  {
    this.id = id;
  }

  /**
   * The last ID of the reserved block.
   */
  public void setReserved(int reserved)
  {
    this.reserved = reserved;
  }

  public synchronized int getNextId() throws SQLException
  {
    if(id > reserved)
    {
      IDAllocator.instance().setRangeValues(this);
    }
    return id++;
  }

  private String tableName;

  private int id;

  private int reserved = -1;
}

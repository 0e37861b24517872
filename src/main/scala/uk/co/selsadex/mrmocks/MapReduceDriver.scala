/*
 * Runs a mapper class over key-value inputs, passes its output straight to a reducer class, and
 * checks the reducer's pairs against the expected outputs without regard to order.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.mapreduce.{Mapper, Reducer}
import org.scalatest.Matchers

class MapReduceDriver[KIN,VIN,KMOUT,VMOUT,KROUT,VROUT,TM <: Mapper[KIN,VIN,KMOUT,VMOUT],TR <: Reducer[KMOUT,VMOUT,KROUT,VROUT]](inputs: Seq[(KIN,VIN)], outputs: Seq[(KROUT,VROUT)]=Nil)(implicit mapper: Manifest[TM], reducer: Manifest[TR]) extends Matchers{

  def run(): Seq[(KROUT,VROUT)] = {
    val mapperOut = new MapDriver[KIN,VIN,KMOUT,VMOUT,TM](inputs).run()
    new ReduceDriver[KMOUT, VMOUT, KROUT, VROUT, TR](mapperOut).run()
  }

  def verify(): Unit = {
    val actual = run()
    // Duplicates count here, and with the default empty outputs this passes only when the reducer
    // emits nothing.
    actual should contain theSameElementsAs outputs
  }
}
